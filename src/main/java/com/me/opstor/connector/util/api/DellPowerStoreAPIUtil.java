/*
 * Talks to a storage array's REST API for two jobs. One is building a component inventory:
 * modelRaid calls the model methods in a fixed order. The other is collecting monitor values:
 * getPerformanceMonitorsData sends each polled monitor through monitorDetails to a cached stats
 * fetcher. The constructor sets up basic credentials, a shared cookie context and the URL prefix,
 * and after the first successful response the session token takes the place of the basic header.
 * List requests carry a shared paging string, the model methods recurse on HTTP 206 for further
 * pages of 2000, and metrics come from POSTs to /metrics/generate.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;

/**
 * Holds per-instance state that the methods share: the request headers, the paging string and
 * offset, the id-to-name lookups filled during modelling, and one cache map per kind of monitor.
 * Each cache is filled by its fetcher only while it is empty, and no method in the class clears
 * the private caches. A single instance therefore returns the same monitor values for its whole
 * life, so fresh values need a new instance. Collection and modelling failures are caught per
 * monitor or per model step, logged, and added to the shared StorageException, so one failing
 * request does not stop the others.
 */
public class DellPowerStoreAPIUtil {

    /**
     * Offset of the page the model methods are fetching. It grows by 2000 for each 206 response
     * and goes back to 0 when a paging chain ends. All model methods share this one field, which
     * works because modelRaid runs them one after another and each chain leaves it at 0 before the
     * next method starts.
     */
    private int currentOffset = 0;
    /**
     * Created in the constructor from builder.modelId. The hardware, disk and enclosure model
     * methods pass it a status summary object and a lifecycle state, so the summary is updated
     * once per item as items are registered.
     */
    private StorageComponentStatus scs = null;
    private final SANLogger out = new SANLogger(DellPowerStoreAPIUtil.class.getName());
    /**
     * The same builder is assigned to storageAPIUtil in the constructor, so fields written while
     * requests run, such as latestApiResponseCode and headersMap, are read back from here by the
     * paging checks and by setAuthorizationHeaderFromResponse.
     */
    public StorageInstanceBuilder builder;
    private StorageAPIUtil storageAPIUtil;
    /**
     * Receives every caught failure. Monitor-time errors go to addMonitorException, and modelling
     * errors go to addCriticalException together with a component type, so the caller can see
     * which step failed without any exception reaching it.
     */
    private StorageException storageException;
    /**
     * Headers sent with every request. It starts with the basic credentials built in the
     * constructor and, after the first response that carries a token, holds the session token in
     * place of the Authorization entry.
     */
    private Properties header;
    /**
     * Response header names passed to each sendGET. DELL-EMC-TOKEN is the one that
     * setAuthorizationHeaderFromResponse later reads back from builder.headersMap; Content-Range
     * is passed along with it on every list request.
     */
    private List<String> headerKeys = new ArrayList<>();
    private APIUtil apiUtil;
    /**
     * Shared by every list request. The paging model methods change it temporarily and set it back
     * to "&offset=0&limit=2000" once their pages are done, also when a later page fails.
     */
    private String mandatoryPaginationParams = "&offset=0&limit=2000";

    /**
     * Appliance id to appliance name, filled by modelAppliances. modelDisks, modelEnclosures,
     * modelVolumes and the virtual volume loop look up ids here to set an appliance parent. An
     * appliance id not found here leaves the component without that parent, so modelAppliances has
     * to run before those steps.
     */
    private Map<String, String> applianceIdVsNameMap = new HashMap<>();
    /**
     * Virtual volume id to name, collected over every storage container page. After each page,
     * children whose parent_id matches a key here get a parent_virtual_vol_name, so a parent found
     * on a later page is still linked to children seen on earlier pages.
     */
    private Map<String, String> virtualVolumesIdVsNameMap = new HashMap<>();
    /**
     * Parent id to its child virtual volumes.
     */
    private Map<String, List<VolumeComponent>> parentIdVsChildVVolMap = new HashMap<>();

    /**
     * Raw hardware entries grouped under the monitor name that monitorDetails looks up, for
     * example all drives under Storage_DISK_Status. A type with no mapping is kept under its own
     * raw type. fillHardWareStatusData fills it once, and an empty map means the hardware list has
     * not been read yet.
     */
    private Map<String, List<Map>> hardwareTypeVsData = new HashMap<>();

    //performance
    private Map clusterMetrics = new HashMap<>();
    /**
     * Appliance name to a map of monitor name to text value, filled once by getApplianceStats. The
     * metric maps below follow the same pattern, keyed by entity name, except nodeMetrics, which
     * is keyed by node id.
     */
    private Map applianceMetrics = new HashMap<>();
    private Map nodeMetrics = new HashMap<>();
    /**
     * Node ids that getNodeStats requests metrics for. getApplianceStats adds the ids it finds
     * under each appliance's nodes, so when appliance monitors have run first, getNodeStats uses
     * these ids and skips its own /node request.
     */
    List nodeIds = new ArrayList<>();
    /**
     * Host group id to name, every host group. Filled by getHostGroupStats.
     */
    Map hostGrpIdVsName = new HashMap<>();
    /**
     * Volume group id to name, every volume group. Filled by getVolumeGroupStats.
     */
    Map volumeGrpIdVsNames = new HashMap<>();
    private Map volumeMetrics = new HashMap<>();
    private Map volumeGroupMetrics = new HashMap<>();
    private Map fileSystemMetrics = new HashMap<>();
    private Map hostMetrics = new HashMap<>();
    private Map hostGroupMetrics = new HashMap<>();
    private Map fcPortMetrics = new HashMap<>();
    private Map ethPortMetrics = new HashMap<>();
    private Map sasPortMetrics = new HashMap<>();
    /**
     * Host name to the volumes mapped to it. Each entry holds volume_name, volume_type and, when
     * the mapping had a logical_unit_number, lun. modelHostVolumeMapping fills it and modelHosts
     * reads it, so the mapping step has to come first.
     */
    private Map<String, List<Map>> hostVolumeMapping = new HashMap<>();
    /**
     * Host group name to the volumes mapped to that group. These entries use the key vol_name
     * instead of volume_name, together with volume_type and lun when it is present.
     */
    private Map<String, List<Map>> hostGroupVolumeMapping = new HashMap<>();

    /**
     *
     * @param builder               -StorageInstanceBuilder builder
     * @param exception             -StorageException ex
     * @param storageApiUtil        -StorageAPIUtil storageApiUtil
     * @throws Exception Initialize Modelling
     */
    public DellPowerStoreAPIUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageApiUtil) throws Exception {
        // The builder is stored and handed to storageApiUtil before any request, so the utility
        // and this class work from the same URL, timeout, HTTP context and response fields.
        this.builder = builder;
        // A fresh empty map means setAuthorizationHeaderFromResponse only ever sees headers
        // captured after this instance was built.
        this.builder.headersMap = new HashMap<>();
        this.storageAPIUtil = storageApiUtil;
        storageApiUtil.builder = this.builder;
        this.storageException = exception;

        // Basic credentials from deviceProps are used for the first request only; testConnection
        // and the stats fetchers replace them with the session token once a response has carried
        // it.
        this.header = storageApiUtil.processHTTPBasicAuthentication(builder.deviceProps.getProperty("username"), builder.deviceProps.getProperty("password"), null);
        headerKeys.add("DELL-EMC-TOKEN");
        headerKeys.add("Content-Range");
        apiUtil = APIUtil.getInstance();

        // Every request URL is builder.url followed by this prefix and a resource path, for
        // example the url plus /api/rest/appliance?select=id in testConnection.
        this.builder.urlPrefix = "/api/rest";
        // One HTTP context with one cookie store is passed to the requests that take
        // builder.localContext. Cookies the device sets on one response are therefore sent again
        // with the next request.
        builder.localContext = new BasicHttpContext();
        builder.cookieStore = new BasicCookieStore();
        // http.cookie-store is the context attribute name that Apache HttpClient reads to find the
        // cookie store for a request.
        builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
        // Integer.parseInt throws NumberFormatException when modelId is not numeric, and that
        // exception leaves the constructor through its throws clause.
        scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
    }

    /**
     *
     * @return boolean value if the testConnection is successfull.
     * @throws java.lang.Exception
     * if any exception while testConnection API
     */
    public boolean testConnection() throws Exception {
        // Lists appliances with only the id field selected. The connection counts as working as
        // soon as one returned element has an id. A null response returns false, while text that
        // is not a JSON array makes new JSONArray throw out of the method to the caller.
        boolean success = false;
        String parameters = "?select=id";

        String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/appliance" + parameters, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
        if (response != null) {
            List appliancesIds = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object eachAppliance : appliancesIds) {
                Map eachApplianceMap = (Map) eachAppliance;
                if (eachApplianceMap.containsKey("id")) {
                    success = true;
                    // The token is taken from this first successful response, so every later call
                    // in the session uses it instead of the basic credentials.
                    this.setAuthorizationHeaderFromResponse();
                    break;
                }
            }
        }
        return success;
    }

    /**
     *
     * Replaces the basic Authorization header with the DELL-EMC-TOKEN received in the last response.
     */
    public void setAuthorizationHeaderFromResponse() {
        // Authorization is removed whenever headersMap exists, and the token is added only when
        // header does not hold one yet. The first token received therefore stays for the life of
        // the instance, even if later responses bring a different one. Callers invoke this right
        // after a non-null response, when headersMap holds that response's captured headers.
        if (this.builder.headersMap != null) {
            if (this.header.containsKey("Authorization")) {
                this.header.remove("Authorization");
            }
            if (this.builder.headersMap.containsKey("DELL-EMC-TOKEN") && !this.header.containsKey("DELL-EMC-TOKEN")) {
                this.header.setProperty("DELL-EMC-TOKEN", this.builder.headersMap.get("DELL-EMC-TOKEN").getValue());
            }
        }
    }

    /**
     *
     * This method logs out the current session of Dell PowerStore Rest API.
     */
    public void logOutSession() {
        // POSTs /logout with the current headers, which hold the session token after a successful
        // call. An empty body is logged as a completed logout, and a null or non-empty body logs
        // the last response code. Exceptions are only logged, so logging out never fails the
        // caller.
        try {
            String response = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/logout", this.header, this.builder.timeout, null);
            out.fine("Response code is " + this.builder.latestApiResponseCode);
            if (response != null && response.isEmpty()) {
                out.fine("Logged out - Dell PowerStore Rest API Session");
            } else {
                out.fine("Logged out - Response is null and response code is " + this.builder.latestApiResponseCode);
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     *
     * @param pdatas
     * Method to poll the monitor data.
     * @return List<StorageDataCollectionObject>
     */
    public List<StorageDataCollectionObject> getPerformanceMonitorsData(Vector pdatas) {
        // Runs monitorDetails once for each polled item, using the item's name as the monitor key.
        // Each monitor has its own try, so a failure is logged, added as a monitor exception, and
        // the loop moves on. A cache fills on the first monitor of its kind, so later monitors of
        // that kind cost no further requests.
        List<StorageDataCollectionObject> sdco = new ArrayList<>();
        Iterator iter = pdatas.iterator();
        String monitor = "";
        while (iter.hasNext()) {
            try {
                PolledData polledData = (PolledData) iter.next();
                monitor = polledData.getName();
                this.monitorDetails(monitor, sdco);
            } catch (Exception e) {
                out.warning("Exception occured during data collection of Dell PowerStore , for the monitor : " + monitor + " Message : " + e.getMessage());
                out.throwing(e);
                this.storageException.addMonitorException(e.getMessage());
            }
        }
        return sdco;
    }

    /**
     *
     * @param monitorName       -String monitorName
     * @param sdco              -List<StorageDataCollectionObject> sdco
     * Method to poll the monitor data for PowerStore.
     */
    public void monitorDetails(String monitorName, List<StorageDataCollectionObject> sdco) {
        // The result object is added to sdco before any data is fetched. A monitor that throws, or
        // whose name matches no case, therefore still leaves an empty entry in the returned list.
        StorageDataCollectionObject eachSdco = new StorageDataCollectionObject(monitorName);
        sdco.add(eachSdco);
        // Cases are grouped by the fetcher that serves them. Each fetcher fills its cache only
        // when the cache is empty, and the monitor name is then used as the key into every
        // entity's stat map.
        switch (monitorName) {
            case "Storage_DISK_Status":
            case "Storage_Powersupply_Status":
            case "Storage_Battery_Status":
            case "Storage_Fan_Status":
            case "Storage_Chassis_Status":
            case "Storage_Node_Status":
                // Hardware monitors report each item's lifecycle_state as text under the item's
                // name. For example, a drive named D1 in state Healthy adds D1 with the value
                // Healthy to the Storage_DISK_Status result.
                fillHardWareStatusData();
                if (hardwareTypeVsData.containsKey(monitorName)) {
                    List<Map> hardwareData = hardwareTypeVsData.get(monitorName);
                    for (Map eachHardWareData : hardwareData) {
                        String name = eachHardWareData.get("name").toString();
                        String lifecycleState = eachHardWareData.get("lifecycle_state").toString();
                        eachSdco.isNumeric = false;
                        eachSdco.addMapToList(name, lifecycleState);
                    }
                } else {
                    out.fine("PowerStore DataCollection : hardwareType is not available from hardware api, monitor Name " + monitorName);
                }
                break;
            case "RAID_Read_Latency":
            case "Raid Latency":
            case "RAID_Write_Latency":
            case "Raid Reads/sec":
            case "Raid Writes/sec":
            case "Storage Throughput":
            case "Raid_ReadData/sec":
            case "Raid_WriteData/sec":
            case "Raid_Throughput":
                // Cluster monitors report a single value under the cluster name that
                // getClusterStats stored as NAME. If that fetch could not fill the map,
                // get("NAME") returns null and toString throws, and getPerformanceMonitorsData
                // records the error for this monitor.
                getClusterStats();
                eachSdco.isNumeric = true;
                String clusterName = clusterMetrics.get("NAME").toString();
                eachSdco.addMapToList(clusterName, clusterMetrics.get(monitorName).toString());
                break;
            case "Appliance_Read_Latency":
            case "Appliance_Total_Latency":
            case "Appliance_Write_Latency":
            case "Appliance_Read_IOPS":
            case "Appliance_Write_IOPS":
            case "Appliance_Total_IOPS":
            case "Appliance_Write_Throughput":
            case "Appliance_Read_Throughput":
            case "Appliance_Total_Throughput":
                getApplianceStats();
                eachSdco.isNumeric = true;
                // Adds one entry per appliance. Every stat map that getApplianceStats builds holds
                // all nine appliance keys listed in these cases, so the lookup by monitor name
                // finds a value for each appliance.
                for (Object applianceName : applianceMetrics.keySet()) {
                    Map metricsMap = (Map) applianceMetrics.get(applianceName);
                    eachSdco.addMapToList(applianceName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "Node_Read_Latency":
            case "Node_Latency":
            case "Node_Write_Latency":
            case "Node_READIOPS":
            case "Node_WRITEIOPS":
            case "Node_IOPS":
            case "Node_WriteThroughput":
            case "Node_ReadThroughput":
            case "Node_Throughput":
                getNodeStats();
                eachSdco.isNumeric = true;
                // nodeMetrics is keyed by node id, so node values are reported under ids rather
                // than names.
                for (Object nodeName : nodeMetrics.keySet()) {
                    Map metricsMap = (Map) nodeMetrics.get(nodeName);
                    eachSdco.addMapToList(nodeName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "VOLUMELATENCY_OUT":
            case "Volume_Latency":
            case "VOLUMELATENCY_IN":
            case "Volume_Reads/sec":
            case "Volume_Writes/sec":
            case "Volume_IOPS":
            case "VOLUME_WRITE_MBPS":
            case "VOLUME_READ_MBPS":
            case "VOLUME_TOTAL_MBPS":
            case "Volume_Utilization":
                getVolumeStats();
                eachSdco.isNumeric = true;
                // Volume_Utilization comes from the volume list itself, while the other volume
                // values come from the newest metrics sample; both are in the same per-volume map.
                for (Object volName : volumeMetrics.keySet()) {
                    Map metricsMap = (Map) volumeMetrics.get(volName);
                    eachSdco.addMapToList(volName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "VolumeGroup_Read_Latency":
            case "VolumeGroup_Latency":
            case "VolumeGroup_Write_Latency":
            case "VolumeGroup_READ_IOPS":
            case "VolumeGroup_WRITE_IOPS":
            case "VolumeGroup_TOTAL_IOPS":
            case "VolumeGroup_Write_Throughput":
            case "VolumeGroup_Read_Throughput":
            case "VolumeGroup_Throughput":
                getVolumeGroupStats();
                eachSdco.isNumeric = true;
                for (Object volGrpName : volumeGroupMetrics.keySet()) {
                    Map metricsMap = (Map) volumeGroupMetrics.get(volGrpName);
                    eachSdco.addMapToList(volGrpName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "FileSystem_Read_Latency":
            case "FileSystem_Total_Latency":
            case "FileSystem_Write_Latency":
            case "FileSystem_ReadIO":
            case "FileSystem_WriteIO":
            case "FileSystem_TotalIO":
            case "FileSystem_Writes":
            case "FileSystem_Reads":
            case "FileSystem_Throughput":
            case "FileSystem_Utilization":
                getFileSystemStats();
                eachSdco.isNumeric = true;
                // FileSystem_Utilization is computed from the file system list, and the other keys
                // come from the metrics sample. Bandwidth keys are divided by 1000 here rather
                // than by one million.
                for (Object fsName : fileSystemMetrics.keySet()) {
                    Map metricsMap = (Map) fileSystemMetrics.get(fsName);
                    eachSdco.addMapToList(fsName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "Host_Read_Latency":
            case "Host_Latency":
            case "Host_Write_Latency":
            case "Host_Reads/sec":
            case "Host_Writes/sec":
            case "HOST_IOPS":
            case "HOST_WRITE_MBPS":
            case "HOST_READ_MBPS":
            case "HOST_TOTAL_MBPS":
                getHostStats();
                eachSdco.isNumeric = true;
                for (Object hName : hostMetrics.keySet()) {
                    Map metricsMap = (Map) hostMetrics.get(hName);
                    eachSdco.addMapToList(hName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "HostGroup_Read_Latency":
            case "HostGroup_Latency":
            case "HostGroup_Write_Latency":
            case "HostGroup_Reads/sec":
            case "HostGroup_Writes/sec":
            case "HostGroup_IOPS":
            case "HostGroup_Write_Throughput":
            case "HostGroup_Read_Throughput":
            case "HostGroup_Throughput":
                getHostGroupStats();
                eachSdco.isNumeric = true;
                for (Object hostGrpName : hostGroupMetrics.keySet()) {
                    Map metricsMap = (Map) hostGroupMetrics.get(hostGrpName);
                    eachSdco.addMapToList(hostGrpName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "FCPORT_READ_LATENCY":
            case "FCPORT_LATENCY":
            case "FCPORT_WRITE_LATENCY":
            case "FCPORT_READ_IOPS":
            case "FCPORT_WRITE_IOPS":
            case "FCPORT_TOTAL_IOPS":
            case "FCPORT_WRITE_THROUGHPUT":
            case "FCPORT_READ_THROUGHPUT":
            case "FCPORT_THROUGHPUT":
            case "FCPORT_CURRENT_LOGINS":
            case "FCPORT_DUMPED_FRAMES_PER_SEC":
            case "FCPORT_LOSS_SIGNAL_COUNT_PER_SEC":
            case "FCPORT_LINK_FAILURE_COUNT_PER_SEC":
                getFCPortStats();
                eachSdco.isNumeric = true;
                for (Object fcname : fcPortMetrics.keySet()) {
                    Map metricsMap = (Map) fcPortMetrics.get(fcname);
                    eachSdco.addMapToList(fcname.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "Storage_FC_PORT_Link_Status":
                getFCPortStats();
                eachSdco.isNumeric = false;
                // Link status shares fcPortMetrics with the numeric FC monitors. A port whose
                // metrics POST returned null therefore has no entry for link status either.
                for (Object fcname : fcPortMetrics.keySet()) {
                    Map metricsMap = (Map) fcPortMetrics.get(fcname);
                    eachSdco.addMapToList(fcname.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "Ethernet_RX":
            case "Ethernet_TX":
            case "Ethernet_RX_KBPS":
            case "Ethernet_TX_KBPS":
                getEthPortStats();
                eachSdco.isNumeric = true;
                for (Object ethName : ethPortMetrics.keySet()) {
                    Map metricsMap = (Map) ethPortMetrics.get(ethName);
                    if (metricsMap.containsKey(monitorName)) {
                        eachSdco.addMapToList(ethName.toString(), metricsMap.get(monitorName).toString());
                    }
                }
                break;
            // Front-end and back-end ethernet ports share ethPortMetrics. Back-end entries carry
            // only the link status key, so the numeric Ethernet monitors skip them.
            case "Storage_Ethernet_PORT_Link_Status":
                getEthPortStats();
                eachSdco.isNumeric = false;
                for (Object ethName : ethPortMetrics.keySet()) {
                    Map metricsMap = (Map) ethPortMetrics.get(ethName);
                    eachSdco.addMapToList(ethName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
            case "Storage_SAS_PORT_Link_Status":
                // SAS ports have only the link status key. A port listed without is_link_up
                // reports the text false.
                getSASPortStats();
                eachSdco.isNumeric = false;
                for (Object sasName : sasPortMetrics.keySet()) {
                    Map metricsMap = (Map) sasPortMetrics.get(sasName);
                    eachSdco.addMapToList(sasName.toString(), metricsMap.get(monitorName).toString());
                }
                break;
        }
    }

    private void getSASPortStats() {
        try {
            // Fills sasPortMetrics once from /sas_port, with no metrics request. Each port name
            // maps to its is_link_up text, which defaults to false when the key is missing. When
            // two ports share a name, the one listed later overwrites the earlier entry.
            if (sasPortMetrics == null || sasPortMetrics.isEmpty()) {
                String parameters = "?select=id,name,is_link_up";

                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/sas_port" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List sasPortResponse = apiUtil.JSONArrayToList(new JSONArray(response));

                    for (Object sasPort : sasPortResponse) {
                        Map eachSasPort = (Map) sasPort;
                        String sasPortName = eachSasPort.get("name").toString();
                        String is_link_up = "false";
                        if (eachSasPort.containsKey("is_link_up")) {
                            is_link_up = eachSasPort.get("is_link_up").toString();
                        }
                        Map sasPortStat = new HashMap<>();
                        sasPortStat.put("Storage_SAS_PORT_Link_Status", is_link_up);
                        sasPortMetrics.put(sasPortName, sasPortStat);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getSASPortStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getEthPortStats() {
        try {
            // Reads the front-end list, sends one metrics POST per front-end port, then reads the
            // back-end list with link status only. Both lists write into ethPortMetrics by name,
            // so a back-end port with the same name as a front-end port replaces that port's
            // entry.
            if (ethPortMetrics == null || ethPortMetrics.isEmpty()) {
                String parameters = "?select=id,name,is_link_up";

                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/eth_port" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List ethPortResponse = apiUtil.JSONArrayToList(new JSONArray(response));
                    for (Object ethPort : ethPortResponse) {
                        Map eachEthPort = (Map) ethPort;
                        String ethPortName = eachEthPort.get("name").toString();
                        String ethPortId = eachEthPort.get("id").toString();
                        String is_link_up = "false";
                        if (eachEthPort.containsKey("is_link_up")) {
                            is_link_up = eachEthPort.get("is_link_up").toString();
                        }

                        Map metricsRequest = new HashMap<>();
                        metricsRequest.put("entity", "performance_metrics_by_fe_eth_port");
                        metricsRequest.put("entity_id", ethPortId);
                        metricsRequest.put("interval", "Twenty_Sec");
                        StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                        // Each metrics POST asks for the Twenty_Sec interval for one entity id,
                        // and only the last element of the returned array is used. An empty array
                        // makes list.get(-1) throw. The method's catch then ends the fetch with
                        // the ports added so far kept, and since the map is no longer empty, it is
                        // not fetched again.
                        String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                        if (metricsResponse != null) {
                            List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                            Map metricsPerfData = (Map) list.get(list.size() - 1);
                            Map ethPortStat = new HashMap<>();
                            ethPortStat.put("Storage_Ethernet_PORT_Link_Status", is_link_up);
                            ethPortStat.put("Ethernet_RX", metricsPerfData.get("pkt_rx_ps").toString());
                            ethPortStat.put("Ethernet_TX", metricsPerfData.get("pkt_tx_ps").toString());

                            // bytes_tx_ps and bytes_rx_ps are divided by 1000 for the KBPS keys;
                            // for example, 2500000 gives 2500. Dividing by a power of ten always
                            // has an exact result, so BigDecimal.divide without a MathContext does
                            // not throw here.
                            double writeBandwidth = Double.parseDouble(metricsPerfData.get("bytes_tx_ps").toString());
                            BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                            wb = wb.divide(new BigDecimal("1000"));

                            double readBandwidth = Double.parseDouble(metricsPerfData.get("bytes_rx_ps").toString());
                            BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                            rb = rb.divide(new BigDecimal("1000"));

                            ethPortStat.put("Ethernet_TX_KBPS", wb.toString());
                            ethPortStat.put("Ethernet_RX_KBPS", rb.toString());
                            ethPortMetrics.put(ethPortName, ethPortStat);
                        }
                    }
                }

                // The back-end request reuses the select string of the front-end one. Back-end
                // ports get no metrics POST, which is why their entries hold only the link status
                // key.
                response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/eth_be_port" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List ethBePortResponse = apiUtil.JSONArrayToList(new JSONArray(response));

                    for (Object ethBePort : ethBePortResponse) {
                        Map eachEthPort = (Map) ethBePort;
                        String ethPortName = eachEthPort.get("name").toString();
                        String is_link_up = "false";
                        if (eachEthPort.containsKey("is_link_up")) {
                            is_link_up = eachEthPort.get("is_link_up").toString();
                        }
                        Map ethPortStat = new HashMap<>();
                        ethPortStat.put("Storage_Ethernet_PORT_Link_Status", is_link_up);
                        ethPortMetrics.put(ethPortName, ethPortStat);

                    }
                }
            }

        } catch (Exception e) {
            out.warning("Exception occurred during getEthPortStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getFCPortStats() {
        try {
            // Lists FC ports, then sends one metrics POST per port. A port is stored only when its
            // POST returned a body, and its map then holds link status, latencies, IOPS, bandwidth
            // and the error counters, all as text.
            if (fcPortMetrics == null || fcPortMetrics.isEmpty()) {
                String parameters = "?select=id,name,is_link_up";

                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/fc_port" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List fcportResponse = apiUtil.JSONArrayToList(new JSONArray(response));
                    for (Object fcPort : fcportResponse) {
                        Map eachFcPort = (Map) fcPort;
                        String fcPortName = eachFcPort.get("name").toString();
                        String fcPortId = eachFcPort.get("id").toString();
                        String is_link_up = "false";
                        if (eachFcPort.containsKey("is_link_up")) {
                            is_link_up = eachFcPort.get("is_link_up").toString();
                        }

                        Map metricsRequest = new HashMap<>();
                        metricsRequest.put("entity", "performance_metrics_by_fe_fc_port");
                        metricsRequest.put("entity_id", fcPortId);
                        metricsRequest.put("interval", "Twenty_Sec");
                        StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                        String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                        if (metricsResponse != null) {
                            List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                            Map metricsPerfData = (Map) list.get(list.size() - 1);
                            Map fcPortStat = new HashMap<>();
                            fcPortStat.put("Storage_FC_PORT_Link_Status", is_link_up);
                            fcPortStat.put("FCPORT_READ_LATENCY", metricsPerfData.get("avg_read_latency").toString());
                            fcPortStat.put("FCPORT_LATENCY", metricsPerfData.get("avg_latency").toString());
                            fcPortStat.put("FCPORT_WRITE_LATENCY", metricsPerfData.get("avg_write_latency").toString());
                            fcPortStat.put("FCPORT_READ_IOPS", metricsPerfData.get("read_iops").toString());
                            fcPortStat.put("FCPORT_WRITE_IOPS", metricsPerfData.get("write_iops").toString());
                            fcPortStat.put("FCPORT_TOTAL_IOPS", metricsPerfData.get("total_iops").toString());

                            // Bandwidth values are divided by 1000000; for example, a
                            // write_bandwidth of 2500000 becomes 2.5. Latency, IOPS and the
                            // counters are copied as they arrive, without scaling.
                            double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                            BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                            wb = wb.divide(new BigDecimal("1000000"));

                            double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                            BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                            rb = rb.divide(new BigDecimal("1000000"));

                            double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                            BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                            tb = tb.divide(new BigDecimal("1000000"));

                            fcPortStat.put("FCPORT_WRITE_THROUGHPUT", wb.toString());
                            fcPortStat.put("FCPORT_READ_THROUGHPUT", rb.toString());
                            fcPortStat.put("FCPORT_THROUGHPUT", tb.toString());

                            fcPortStat.put("FCPORT_CURRENT_LOGINS", metricsPerfData.get("current_logins").toString());
                            fcPortStat.put("FCPORT_DUMPED_FRAMES_PER_SEC", metricsPerfData.get("dumped_frames_ps").toString());
                            fcPortStat.put("FCPORT_LOSS_SIGNAL_COUNT_PER_SEC", metricsPerfData.get("loss_of_signal_count_ps").toString());
                            fcPortStat.put("FCPORT_LINK_FAILURE_COUNT_PER_SEC", metricsPerfData.get("link_failure_count_ps").toString());
                            fcPortMetrics.put(fcPortName, fcPortStat);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getFCPortStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getHostStats() {
        try {
            if (hostMetrics == null || hostMetrics.isEmpty()) {
                String parameters = "?select=id,name,host_group(id,name)";

                // One metrics POST is sent per listed host, and results are stored under the host
                // name. Hosts that share a name end up with the last one's values.
                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/host" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List hostResponse = apiUtil.JSONArrayToList(new JSONArray(response));
                    for (Object host : hostResponse) {
                        Map eachHost = (Map) host;
                        String hostName = eachHost.get("name").toString();
                        String hostId = eachHost.get("id").toString();
                        Map metricsRequest = new HashMap<>();
                        metricsRequest.put("entity", "performance_metrics_by_host");
                        metricsRequest.put("entity_id", hostId);
                        metricsRequest.put("interval", "Twenty_Sec");
                        StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                        String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                        if (metricsResponse != null) {
                            List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                            Map metricsPerfData = (Map) list.get(list.size() - 1);
                            Map hostStat = new HashMap<>();
                            hostStat.put("Host_Read_Latency", metricsPerfData.get("avg_read_latency").toString());
                            hostStat.put("Host_Latency", metricsPerfData.get("avg_latency").toString());
                            hostStat.put("Host_Write_Latency", metricsPerfData.get("avg_write_latency").toString());
                            hostStat.put("Host_Reads/sec", metricsPerfData.get("read_iops").toString());
                            hostStat.put("Host_Writes/sec", metricsPerfData.get("write_iops").toString());
                            hostStat.put("HOST_IOPS", metricsPerfData.get("total_iops").toString());

                            double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                            BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                            wb = wb.divide(new BigDecimal("1000000"));

                            double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                            BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                            rb = rb.divide(new BigDecimal("1000000"));

                            double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                            BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                            tb = tb.divide(new BigDecimal("1000000"));

                            hostStat.put("HOST_WRITE_MBPS", wb.toString());
                            hostStat.put("HOST_READ_MBPS", rb.toString());
                            hostStat.put("HOST_TOTAL_MBPS", tb.toString());
                            hostMetrics.put(hostName, hostStat);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getHostStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getHostGroupStats() {
        try {
            if (hostGroupMetrics == null || hostGroupMetrics.isEmpty()) {

                // Group ids are fetched only while hostGrpIdVsName is empty. When a metrics pass
                // fails after the ids were read, the next host group monitor reuses them and
                // repeats only the POSTs. Results are stored under the name looked up from the
                // same map.
                if (hostGrpIdVsName == null || hostGrpIdVsName.isEmpty()) {
                    String parameters = "?select=id,name";
                    String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/host_group" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                    if (response != null) {
                        this.setAuthorizationHeaderFromResponse();
                        List hgs = apiUtil.JSONArrayToList(new JSONArray(response));
                        for (Object hg : hgs) {
                            Map eachHg = (Map) hg;
                            hostGrpIdVsName.put(eachHg.get("id").toString(), eachHg.get("name").toString());
                        }
                    }
                }

                for (Object hostGrpId : hostGrpIdVsName.keySet()) {
                    Map metricsRequest = new HashMap<>();
                    metricsRequest.put("entity", "performance_metrics_by_hg");
                    metricsRequest.put("entity_id", hostGrpId.toString());
                    metricsRequest.put("interval", "Twenty_Sec");
                    StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                    String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                    if (metricsResponse != null) {
                        List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                        Map metricsPerfData = (Map) list.get(list.size() - 1);
                        Map hostGrpStat = new HashMap<>();
                        hostGrpStat.put("HostGroup_Read_Latency", metricsPerfData.get("avg_read_latency").toString());
                        hostGrpStat.put("HostGroup_Latency", metricsPerfData.get("avg_latency").toString());
                        hostGrpStat.put("HostGroup_Write_Latency", metricsPerfData.get("avg_write_latency").toString());
                        hostGrpStat.put("HostGroup_Reads/sec", metricsPerfData.get("read_iops").toString());
                        hostGrpStat.put("HostGroup_Writes/sec", metricsPerfData.get("write_iops").toString());
                        hostGrpStat.put("HostGroup_IOPS", metricsPerfData.get("total_iops").toString());

                        // Host group bandwidth uses the same division by 1000000 as hosts, volumes
                        // and the cluster; for example, 1200000 gives 1.2.
                        double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                        BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                        wb = wb.divide(new BigDecimal("1000000"));

                        double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                        BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                        rb = rb.divide(new BigDecimal("1000000"));

                        double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                        BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                        tb = tb.divide(new BigDecimal("1000000"));
                        hostGrpStat.put("HostGroup_Write_Throughput", wb.toString());
                        hostGrpStat.put("HostGroup_Read_Throughput", rb.toString());
                        hostGrpStat.put("HostGroup_Throughput", tb.toString());
                        hostGroupMetrics.put(hostGrpIdVsName.get(hostGrpId).toString(), hostGrpStat);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getHostGroupStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getFileSystemStats() {
        try {
            if (fileSystemMetrics == null || fileSystemMetrics.isEmpty()) {
                String parameters = "?select=id,name,size_total,size_used";

                // Lists file systems with their sizes, then sends one metrics POST per file
                // system.
                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/file_system" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List fileSystem = apiUtil.JSONArrayToList(new JSONArray(response));
                    for (Object fs : fileSystem) {
                        Map eachFs = (Map) fs;
                        String fsName = eachFs.get("name").toString();
                        String fsId = eachFs.get("id").toString();
                        Long sizeTotal = Long.parseLong(eachFs.get("size_total").toString());
                        Long sizeUsed = Long.parseLong(eachFs.get("size_used").toString());
                        // Utilization is an integer percentage, so fractions are truncated:
                        // size_used 250 of size_total 1000 gives 25, and 1 of 3 gives 33. A
                        // size_total of 0 throws ArithmeticException, which ends the loop in the
                        // method's catch; entries added before that stay and are not fetched
                        // again.
                        Long utilization = (sizeUsed * 100) / sizeTotal;
                        Map metricsRequest = new HashMap<>();
                        metricsRequest.put("entity", "performance_metrics_by_file_system");
                        metricsRequest.put("entity_id", fsId);
                        metricsRequest.put("interval", "Twenty_Sec");
                        StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                        String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                        if (metricsResponse != null) {
                            List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                            Map metricsPerfData = (Map) list.get(list.size() - 1);
                            Map fsStat = new HashMap<>();
                            fsStat.put("FileSystem_Read_Latency", metricsPerfData.get("avg_read_latency").toString());
                            fsStat.put("FileSystem_Total_Latency", metricsPerfData.get("avg_latency").toString());
                            fsStat.put("FileSystem_Write_Latency", metricsPerfData.get("avg_write_latency").toString());
                            fsStat.put("FileSystem_ReadIO", metricsPerfData.get("read_iops").toString());
                            fsStat.put("FileSystem_WriteIO", metricsPerfData.get("write_iops").toString());
                            fsStat.put("FileSystem_TotalIO", metricsPerfData.get("total_iops").toString());

                            // File system bandwidth is divided by 1000 rather than by the 1000000
                            // used for hosts, volumes and the cluster; for example, 2500000 gives
                            // 2500.
                            double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                            BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                            wb = wb.divide(new BigDecimal("1000"));

                            double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                            BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                            rb = rb.divide(new BigDecimal("1000"));

                            double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                            BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                            tb = tb.divide(new BigDecimal("1000"));

                            fsStat.put("FileSystem_Writes", wb.toString());
                            fsStat.put("FileSystem_Reads", rb.toString());
                            fsStat.put("FileSystem_Throughput", tb.toString());
                            fsStat.put("FileSystem_Utilization", utilization.toString());
                            fileSystemMetrics.put(fsName, fsStat);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getFileSystemStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getVolumeGroupStats() {
        try {
            if (volumeGroupMetrics == null || volumeGroupMetrics.isEmpty()) {

                // Like the host group fetch, the id list is requested only while
                // volumeGrpIdVsNames is empty, and results are stored under the group name, so two
                // groups with the same name leave one entry.
                if (volumeGrpIdVsNames == null || volumeGrpIdVsNames.isEmpty()) {
                    String parameters = "?select=id,name";
                    String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/volume_group" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                    if (response != null) {
                        this.setAuthorizationHeaderFromResponse();
                        List vgs = apiUtil.JSONArrayToList(new JSONArray(response));
                        for (Object vg : vgs) {
                            Map eachVolGrp = (Map) vg;
                            volumeGrpIdVsNames.put(eachVolGrp.get("id").toString(), eachVolGrp.get("name").toString());
                        }
                    }
                }

                for (Object volGrpId : volumeGrpIdVsNames.keySet()) {
                    Map metricsRequest = new HashMap<>();
                    metricsRequest.put("entity", "performance_metrics_by_vg");
                    metricsRequest.put("entity_id", volGrpId.toString());
                    metricsRequest.put("interval", "Twenty_Sec");
                    StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                    String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                    if (metricsResponse != null) {
                        List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                        Map metricsPerfData = (Map) list.get(list.size() - 1);
                        Map volGrpStat = new HashMap<>();
                        volGrpStat.put("VolumeGroup_Read_Latency", metricsPerfData.get("avg_read_latency").toString());
                        volGrpStat.put("VolumeGroup_Latency", metricsPerfData.get("avg_latency").toString());
                        volGrpStat.put("VolumeGroup_Write_Latency", metricsPerfData.get("avg_write_latency").toString());
                        volGrpStat.put("VolumeGroup_READ_IOPS", metricsPerfData.get("read_iops").toString());
                        volGrpStat.put("VolumeGroup_WRITE_IOPS", metricsPerfData.get("write_iops").toString());
                        volGrpStat.put("VolumeGroup_TOTAL_IOPS", metricsPerfData.get("total_iops").toString());

                        double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                        BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                        wb = wb.divide(new BigDecimal("1000000"));

                        double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                        BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                        rb = rb.divide(new BigDecimal("1000000"));

                        double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                        BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                        tb = tb.divide(new BigDecimal("1000000"));

                        volGrpStat.put("VolumeGroup_Write_Throughput", wb.toString());
                        volGrpStat.put("VolumeGroup_Read_Throughput", rb.toString());
                        volGrpStat.put("VolumeGroup_Throughput", tb.toString());

                        volumeGroupMetrics.put(volumeGrpIdVsNames.get(volGrpId).toString(), volGrpStat);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getVolumeGroupStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getRaidSpaceMetrics(RaidComponent raidComponent) {
        try {
            // Asks for cluster space metrics at the Five_Mins interval, using the cluster id that
            // modelCluster has already set. modelCluster calls this before registering, so the
            // capacities go in with the component.
            Map metricsRequest = new HashMap<>();
            metricsRequest.put("entity", "space_metrics_by_cluster");
            metricsRequest.put("entity_id", raidComponent.id);
            metricsRequest.put("interval", "Five_Mins");
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
            String spaceMetricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
            if (spaceMetricsResponse != null) {
                List list = apiUtil.JSONArrayToList(new JSONArray(spaceMetricsResponse));
                Map clusterSpaceData = (Map) list.get(list.size() - 1);
                raidComponent.usedCapacity = clusterSpaceData.get("physical_used").toString();
                raidComponent.rawCapacity = clusterSpaceData.get("physical_total").toString();
                raidComponent.configuredCapacity = raidComponent.rawCapacity;
                // Free capacity is total minus used, and configured capacity equals the raw total.
                // For example, physical_total 10000 and physical_used 4000 give a free capacity of
                // 6000.
                raidComponent.freeCapacity = Long.parseLong(raidComponent.configuredCapacity) - Long.parseLong(raidComponent.usedCapacity) + "";
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getRaidSpaceMetrics Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            // A failure here is recorded as a critical exception for the raid type, so a capacity
            // problem shows among the modelling errors and does not stop the registration that
            // follows.
            this.storageException.addCriticalException(raidComponent.getComponentType(), e.getMessage());
        }
    }

    private void getClusterStats() {
        try {
            if (clusterMetrics == null || clusterMetrics.isEmpty()) {
                String parameters = "?select=id,name";
                // This request has no paging parameters. The cluster list is read as a whole and
                // only its first entry is used for the id, name and metrics.
                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/cluster" + parameters, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List clusterResponse = apiUtil.JSONArrayToList(new JSONArray(response));
                    Map eachCluster = (Map) clusterResponse.get(0);
                    String clusterId = eachCluster.get("id").toString();
                    String clusterName = eachCluster.get("name").toString();
                    Map metricsRequest = new HashMap<>();
                    metricsRequest.put("entity", "performance_metrics_by_cluster");
                    metricsRequest.put("entity_id", clusterId);
                    metricsRequest.put("interval", "Twenty_Sec");
                    StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                    String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                    if (metricsResponse != null) {
                        List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                        Map clusterPerfData = (Map) list.get(list.size() - 1);
                        clusterMetrics.put("RAID_Read_Latency", clusterPerfData.get("avg_read_latency").toString());
                        clusterMetrics.put("Raid Latency", clusterPerfData.get("avg_latency").toString());
                        clusterMetrics.put("RAID_Write_Latency", clusterPerfData.get("avg_write_latency").toString());
                        clusterMetrics.put("Raid Reads/sec", clusterPerfData.get("read_iops").toString());
                        clusterMetrics.put("Raid Writes/sec", clusterPerfData.get("write_iops").toString());
                        clusterMetrics.put("Storage Throughput", clusterPerfData.get("total_iops").toString());

                        double writeBandwidth = Double.parseDouble(clusterPerfData.get("write_bandwidth").toString());
                        BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                        wb = wb.divide(new BigDecimal("1000000"));

                        double readBandwidth = Double.parseDouble(clusterPerfData.get("read_bandwidth").toString());
                        BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                        rb = rb.divide(new BigDecimal("1000000"));

                        double totalBandwidth = Double.parseDouble(clusterPerfData.get("total_bandwidth").toString());
                        BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                        tb = tb.divide(new BigDecimal("1000000"));
                        clusterMetrics.put("Raid_WriteData/sec", wb.toString());
                        clusterMetrics.put("Raid_ReadData/sec", rb.toString());
                        clusterMetrics.put("Raid_Throughput", tb.toString());
                        // NAME is stored only after the metrics POST succeeded. A null metrics
                        // response leaves the map empty, so the next cluster monitor sends both
                        // requests again.
                        clusterMetrics.put("NAME", clusterName);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getClusterStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getApplianceStats() {
        try {
            if (applianceMetrics == null || applianceMetrics.isEmpty()) {
                String parameters = "?select=id,name,nodes(id)";

                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/appliance" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List applianceResponse = apiUtil.JSONArrayToList(new JSONArray(response));
                    for (Object app : applianceResponse) {
                        Map eachAppliance = (Map) app;
                        String applianceName = eachAppliance.get("name").toString();
                        String applianceId = eachAppliance.get("id").toString();
                        // The nodes value is skipped when its text is null, [] or {}, which covers
                        // a JSON null and empty containers. Otherwise each node id is appended to
                        // nodeIds, which getNodeStats then uses.
                        if (eachAppliance.containsKey("nodes") && eachAppliance.get("nodes") != null
                                && !eachAppliance.get("nodes").toString().equals("null") && !eachAppliance.get("nodes").toString().equals("[]") && !eachAppliance.get("nodes").toString().equals("{}")) {
                            List nodes = (List) eachAppliance.get("nodes");
                            for (Object eachN : nodes) {
                                Map eachNode = (Map) eachN;
                                nodeIds.add(eachNode.get("id"));
                            }
                        }
                        Map metricsRequest = new HashMap<>();
                        metricsRequest.put("entity", "performance_metrics_by_appliance");
                        metricsRequest.put("entity_id", applianceId);
                        metricsRequest.put("interval", "Twenty_Sec");
                        StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                        String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                        if (metricsResponse != null) {
                            List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                            Map metricsPerfData = (Map) list.get(list.size() - 1);
                            Map applianceStat = new HashMap<>();
                            applianceStat.put("Appliance_Read_Latency", metricsPerfData.get("avg_read_latency").toString());
                            applianceStat.put("Appliance_Total_Latency", metricsPerfData.get("avg_latency").toString());
                            applianceStat.put("Appliance_Write_Latency", metricsPerfData.get("avg_write_latency").toString());
                            applianceStat.put("Appliance_Read_IOPS", metricsPerfData.get("read_iops").toString());
                            applianceStat.put("Appliance_Write_IOPS", metricsPerfData.get("write_iops").toString());
                            applianceStat.put("Appliance_Total_IOPS", metricsPerfData.get("total_iops").toString());

                            double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                            BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                            wb = wb.divide(new BigDecimal("1000000"));

                            double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                            BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                            rb = rb.divide(new BigDecimal("1000000"));

                            double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                            BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                            tb = tb.divide(new BigDecimal("1000000"));
                            applianceStat.put("Appliance_Write_Throughput", wb.toString());
                            applianceStat.put("Appliance_Read_Throughput", rb.toString());
                            applianceStat.put("Appliance_Total_Throughput", tb.toString());
                            applianceMetrics.put(applianceName, applianceStat);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getApplianceStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getNodeStats() {
        try {
            if (nodeMetrics == null || nodeMetrics.isEmpty()) {

                // /node is requested only when getApplianceStats has not already collected node
                // ids.
                if (nodeIds == null || nodeIds.isEmpty()) {
                    String parameters = "?select=id";
                    String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/node" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                    if (response != null) {
                        this.setAuthorizationHeaderFromResponse();
                        List nodes = apiUtil.JSONArrayToList(new JSONArray(response));
                        for (Object eachN : nodes) {
                            Map eachNode = (Map) eachN;
                            nodeIds.add(eachNode.get("id").toString());
                        }
                    }
                }

                for (Object eachNodeId : nodeIds) {
                    Map metricsRequest = new HashMap<>();
                    metricsRequest.put("entity", "performance_metrics_by_node");
                    metricsRequest.put("entity_id", eachNodeId.toString());
                    metricsRequest.put("interval", "Twenty_Sec");
                    StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                    String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                    if (metricsResponse != null) {
                        List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                        Map metricsPerfData = (Map) list.get(list.size() - 1);
                        Map nodeStat = new HashMap<>();
                        nodeStat.put("Node_Read_Latency", metricsPerfData.get("avg_read_latency").toString());
                        nodeStat.put("Node_Latency", metricsPerfData.get("avg_latency").toString());
                        nodeStat.put("Node_Write_Latency", metricsPerfData.get("avg_write_latency").toString());
                        nodeStat.put("Node_READIOPS", metricsPerfData.get("read_iops").toString());
                        nodeStat.put("Node_WRITEIOPS", metricsPerfData.get("write_iops").toString());
                        nodeStat.put("Node_IOPS", metricsPerfData.get("total_iops").toString());

                        double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                        BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                        wb = wb.divide(new BigDecimal("1000000"));

                        double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                        BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                        rb = rb.divide(new BigDecimal("1000000"));

                        double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                        BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                        tb = tb.divide(new BigDecimal("1000000"));
                        nodeStat.put("Node_WriteThroughput", wb.toString());
                        nodeStat.put("Node_ReadThroughput", rb.toString());
                        nodeStat.put("Node_Throughput", tb.toString());
                        // The key is the node id object, so node monitors report values under ids
                        // rather than names.
                        nodeMetrics.put(eachNodeId, nodeStat);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getNodeStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    private void getVolumeStats() {
        try {
            if (volumeMetrics == null || volumeMetrics.isEmpty()) {
                String parameters = "?select=id,name,volume_groups(id,name),logical_used,size";

                String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/volume" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
                if (response != null) {
                    this.setAuthorizationHeaderFromResponse();
                    List vols = apiUtil.JSONArrayToList(new JSONArray(response));
                    for (Object vol : vols) {
                        Map eachVol = (Map) vol;
                        String volName = eachVol.get("name").toString();
                        String volId = eachVol.get("id").toString();
                        Long size = Long.parseLong(eachVol.get("size").toString());

                        Long used_size = Long.parseLong(eachVol.get("logical_used").toString());
                        // Utilization is an integer percentage of logical_used over size; for
                        // example, 300 of 1200 gives 25. A size of 0 throws ArithmeticException,
                        // which ends the loop with the volumes read so far kept in the map.
                        Long utilization = (used_size * 100) / size;
                        Map metricsRequest = new HashMap<>();
                        metricsRequest.put("entity", "performance_metrics_by_volume");
                        metricsRequest.put("entity_id", volId);
                        metricsRequest.put("interval", "Twenty_Sec");
                        StringEntity entity = new StringEntity(apiUtil.mapToJSON(metricsRequest), ContentType.APPLICATION_JSON);
                        String metricsResponse = storageAPIUtil.sendPOST(builder.url + builder.urlPrefix + "/metrics/generate", header, builder.timeout, entity, builder.localContext, true, null);
                        if (metricsResponse != null) {
                            List list = apiUtil.JSONArrayToList(new JSONArray(metricsResponse));
                            Map metricsPerfData = (Map) list.get(list.size() - 1);
                            Map volumeStat = new HashMap<>();
                            volumeStat.put("VOLUMELATENCY_OUT", metricsPerfData.get("avg_read_latency").toString());
                            volumeStat.put("Volume_Latency", metricsPerfData.get("avg_latency").toString());
                            volumeStat.put("VOLUMELATENCY_IN", metricsPerfData.get("avg_write_latency").toString());
                            volumeStat.put("Volume_Reads/sec", metricsPerfData.get("read_iops").toString());
                            volumeStat.put("Volume_Writes/sec", metricsPerfData.get("write_iops").toString());
                            volumeStat.put("Volume_IOPS", metricsPerfData.get("total_iops").toString());

                            double writeBandwidth = Double.parseDouble(metricsPerfData.get("write_bandwidth").toString());
                            BigDecimal wb = new BigDecimal(ReportUtil.getGraphDecimalFormat(writeBandwidth));
                            wb = wb.divide(new BigDecimal("1000000"));

                            double readBandwidth = Double.parseDouble(metricsPerfData.get("read_bandwidth").toString());
                            BigDecimal rb = new BigDecimal(ReportUtil.getGraphDecimalFormat(readBandwidth));
                            rb = rb.divide(new BigDecimal("1000000"));

                            double totalBandwidth = Double.parseDouble(metricsPerfData.get("total_bandwidth").toString());
                            BigDecimal tb = new BigDecimal(ReportUtil.getGraphDecimalFormat(totalBandwidth));
                            tb = tb.divide(new BigDecimal("1000000"));
                            volumeStat.put("VOLUME_WRITE_MBPS", wb.toString());
                            volumeStat.put("VOLUME_READ_MBPS", rb.toString());
                            volumeStat.put("VOLUME_TOTAL_MBPS", tb.toString());
                            volumeStat.put("Volume_Utilization", utilization.toString());
                            volumeMetrics.put(volName, volumeStat);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred during getVolumeStats Dell PowerStore , Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    /**
     * Caches hardwareTypeVsData - Key - MonitorName, Value - Hardwares.
     */
    public void fillHardWareStatusData() {
        // An empty map means the hardware list has not been read yet. Once it is filled, every
        // later hardware monitor of this instance reuses it without a request.
        if (!this.hardwareTypeVsData.isEmpty()) {
            return;
        }

        try {
            // The type filter includes Node, which modelHardware's filter leaves out, so node
            // status comes only from here. There is no 206 follow-up, so only the items in the
            // first response are grouped.
            String parameters = "?select=id,name,lifecycle_state,type&type=in.(Drive,Base_Enclosure,Expansion_Enclosure,Power_Supply,Battery,Fan,Node)";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/hardware" + parameters + this.mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, this.headerKeys, null);
            if (response != null) {
                List hardwareArray = apiUtil.JSONArrayToList(new JSONArray(response));
                for (Object eachHardware : hardwareArray) {
                    Map eachHardwareMap = (Map) eachHardware;
                    String hardwareType = eachHardwareMap.get("type").toString();
                    // Known types are renamed to the monitor names that monitorDetails looks up;
                    // both enclosure types fall under Storage_Chassis_Status. A type without a
                    // case keeps its raw value as the key, and no monitor case reads such a key.
                    switch (hardwareType) {
                        case "Drive":
                            hardwareType = "Storage_DISK_Status";
                            break;
                        case "Base_Enclosure":
                        case "Expansion_Enclosure":
                            hardwareType = "Storage_Chassis_Status";
                            break;
                        case "Power_Supply":
                            hardwareType = "Storage_Powersupply_Status";
                            break;
                        case "Battery":
                            hardwareType = "Storage_Battery_Status";
                            break;
                        case "Fan":
                            hardwareType = "Storage_Fan_Status";
                            break;
                        case "Node":
                            hardwareType = "Storage_Node_Status";
                            break;
                    }
                    if (this.hardwareTypeVsData.containsKey(hardwareType)) {
                        List<Map> hardwareData = this.hardwareTypeVsData.get(hardwareType);
                        hardwareData.add(eachHardwareMap);
                    } else {
                        List<Map> hardwareData = new ArrayList<>();
                        hardwareData.add(eachHardwareMap);
                        this.hardwareTypeVsData.put(hardwareType, hardwareData);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occured during data collection of Dell PowerStore - fillHardWareStatusData, Message : " + e.getMessage());
            out.throwing(e);
            this.storageException.addMonitorException(e.getMessage());
        }
    }

    /**
     * Model the Raid Component
     *
     * @return Storage Object
     */
    public StorageObject modelRaid() {
        // The order of the steps matters. modelCluster sets raidComponent.id and the capacities.
        // modelAppliances fills applianceIdVsNameMap, which the hardware, volume and virtual
        // volume steps read to set parents. modelHostVolumeMapping fills hostVolumeMapping before
        // modelHosts reads it. Each step catches its own errors, so a failing step leaves the
        // later ones to run.
        StorageObject storageObject = new StorageObject(this.builder, this.storageException);
        RaidComponent raidComponent = new RaidComponent();
        raidComponent.moName = this.builder.moName;

        //Model Cluster
        modelCluster(storageObject, raidComponent);
        //Model Appliance
        modelAppliances(storageObject);
        //Model Hardware
        modelHardware(storageObject, raidComponent);
        //Model Volumes
        modelVolumes(storageObject, raidComponent);
        //Model Storage_Container and Virtual_Volumes
        modelStorageContainersAndVirtualVolumes(storageObject, raidComponent);
        //Model Volume_Groups
        modelVolumeGroups(storageObject);
        //Model File System
        modelFileSystems(storageObject, raidComponent);
        //Model Ports
        modelPorts(storageObject);
        //modelHostVolumeMapping
        modelHostVolumeMapping();
        //Model Hosts
        modelHosts(storageObject);
        return storageObject;
    }

    /**
     *
     * @param storageObject     -StorageObject storageObject
     * @param raidComponent     -RaidComponent raidComponent
     * Method to Model the StorageObject for PowerStore Cluster details.
     *
     */
    public void modelCluster(StorageObject storageObject, RaidComponent raidComponent) {

        try {
            // Set to -1 before the request so that no status code left over from an earlier call
            // is read as this request's result.
            builder.latestApiResponseCode = -1;
            String parameters = "?select=id,name,appliance_count,global_id,is_encryption_enabled,primary_appliance_id,state";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/cluster" + parameters, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                this.setAuthorizationHeaderFromResponse();
                List clusterList = apiUtil.JSONArrayToList(new JSONArray(response));
                // When the device returns more than one cluster, the count is logged and only the
                // first cluster is modelled.
                if (clusterList.size() > 1) {
                    out.info("DELL PowerStore has more than one clusters. Total Size : " + clusterList.size());
                }
                Map clusterMap = (Map) clusterList.get(0);

                //Model ArrayDetails
                raidComponent.id = storageAPIUtil.getStringFromMap(clusterMap, "id");
                raidComponent.name = storageAPIUtil.getStringFromMap(clusterMap, "name");
                String applianceCount = storageAPIUtil.getStringFromMap(clusterMap, "appliance_count");
                String isEncryptionEnabled = storageAPIUtil.getStringFromMap(clusterMap, "is_encryption_enabled");
                String primaryApplianceId = storageAPIUtil.getStringFromMap(clusterMap, "primary_appliance_id");
                String state = storageAPIUtil.getStringFromMap(clusterMap, "state");

                raidComponent.vendor = "Dell";
                raidComponent.manufacturer = "Dell";
                raidComponent.additionalData = new HashMap<>();
                // Each optional field is added only when getStringFromMap returned a value, so a
                // missing key leaves no entry in additionalData.
                if (applianceCount != null) {
                    raidComponent.additionalData.put("applianceCount", applianceCount);
                }
                if (isEncryptionEnabled != null) {
                    raidComponent.additionalData.put("isEncryptionEnabled", isEncryptionEnabled);
                }
                if (primaryApplianceId != null) {
                    raidComponent.additionalData.put("primaryApplianceId", primaryApplianceId);
                }
                if (state != null) {
                    raidComponent.additionalData.put("state", state);
                }

                // Cluster Used Capacity
                getRaidSpaceMetrics(raidComponent);

                // A failed registration is recorded as a critical exception rather than thrown, so
                // modelRaid goes on with the appliances.
                boolean isRegistered = storageObject.registerComponent(raidComponent.id, raidComponent);
                if (!isRegistered) {
                    this.storageException.addCriticalException(raidComponent.getComponentType(), "Component Failed to Register, Component Type: RAID");
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(raidComponent.getComponentType(), e.getMessage());
        }
    }

    /**
     *
     * @param object        -StorageObject object
     * Method to Model the StorageObject for PowerStore appliance details.
     *
     */
    public void modelAppliances(StorageObject object) {

        try {
            // Appliances are read as a single request, with no 206 follow-up.
            builder.latestApiResponseCode = -1;
            String parameters = "?select=id,is_hyper_converged,model,name,node_count,nodes(id,slot),service_tag";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/appliance" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                List appliancesList = apiUtil.JSONArrayToList(new JSONArray(response));
                for (Object eachAppliance : appliancesList) {
                    Map eachApplianceData = (Map) eachAppliance;
                    // Model ApplianceDetails
                    NodeComponent applianceComponent = new NodeComponent();
                    applianceComponent.id = storageAPIUtil.getStringFromMap(eachApplianceData, "id");
                    applianceComponent.name = storageAPIUtil.getStringFromMap(eachApplianceData, "name");
                    // The id and name are recorded before registration, so that the steps
                    // modelRaid runs afterwards can attach appliances as parents.
                    applianceIdVsNameMap.put(applianceComponent.id, applianceComponent.name);

                    applianceComponent.additionalData = new HashMap<>();
                    if (eachApplianceData.containsKey("model")) {
                        applianceComponent.additionalData.put("model", eachApplianceData.get("model"));
                    }
                    if (eachApplianceData.containsKey("is_hyper_converged")) {
                        // Boolean.parseBoolean gives true only for the text true in any case, and
                        // false for anything else.
                        applianceComponent.additionalData.put("is_hyper_converged", Boolean.parseBoolean(eachApplianceData.get("is_hyper_converged").toString()));
                    }
                    if (eachApplianceData.containsKey("node_count")) {
                        applianceComponent.additionalData.put("node_count", eachApplianceData.get("node_count").toString());
                    }

                    object.registerComponent(applianceComponent.id, applianceComponent);

                    // Model Node
                    if (eachApplianceData.containsKey("nodes")) {
                        List nodesList = (List) eachApplianceData.get("nodes");
                        for (Object eachNode : nodesList) {
                            Map eachNodeData = (Map) eachNode;
                            // Model NodeDetails
                            ControllerComponent controllerComponent = new ControllerComponent();
                            controllerComponent.id = storageAPIUtil.getStringFromMap(eachNodeData, "id");
                            // A node has no separate name here, so its id is used as the name. Its
                            // moName joins the appliance name, _NODE_ and the id; appliance A1
                            // with node N2 gives A1_NODE_N2.
                            controllerComponent.name = controllerComponent.id;
                            controllerComponent.moName = applianceComponent.name + "_NODE_" + controllerComponent.id;

                            controllerComponent.additionalData = new HashMap<>();
                            if (eachNodeData.containsKey("slot")) {
                                controllerComponent.additionalData.put("slot", storageAPIUtil.getStringFromMap(eachNodeData, "slot"));
                            }
                            object.registerComponent(controllerComponent.id, controllerComponent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(3, e.getMessage());
        }
    }

    /**
     *
     * @param object
     * @param raidComponent
     * Method to Model the StorageObject for PowerStore Hardware details.
     */
    public void modelHardware(StorageObject object, RaidComponent raidComponent) {
        try {
            // Set to -1 first so that the 206 check below reads this request's own code. Each
            // recursive page call resets it in the same way before sending its request.
            builder.latestApiResponseCode = -1;
            String parameters = "?select=id,name,appliance_id,extra_details,part_number,serial_number,slot,type,parent_id,lifecycle_state&type=in.(Drive,Base_Enclosure,Expansion_Enclosure,Power_Supply,Battery,Fan)";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/hardware" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                List hardwareArray = apiUtil.JSONArrayToList(new JSONArray(response));

                for (Object eachHardware : hardwareArray) {
                    Map eachHardwareMap = (Map) eachHardware;
                    String hardwareType = eachHardwareMap.get("type").toString();
                    switch (hardwareType) {
                        // Model Disks
                        case "Drive":
                            // modelDisks and modelEnclosures throw on a malformed item. The
                            // exception reaches this method's catch, so the rest of the page and
                            // any further pages are skipped and a critical exception is recorded.
                            modelDisks(eachHardwareMap, raidComponent, object);
                            break;
                        // Model Enclosure
                        case "Base_Enclosure":
                        case "Expansion_Enclosure":
                            modelEnclosures(eachHardwareMap, object);
                            break;
                        // Model Power Supply
                        case "Power_Supply":
                            // Power supplies, fans and batteries share modelOtherHardwares. They
                            // are told apart only by the hardwareType value passed: 3 for power
                            // supplies, 2 for fans and 5 for batteries.
                            modelOtherHardwares(eachHardwareMap, object, 3L);
                            break;
                        // Model Fans
                        case "Fan":
                            modelOtherHardwares(eachHardwareMap, object, 2L);
                            break;
                        // Model Battery
                        case "Battery":
                            modelOtherHardwares(eachHardwareMap, object, 5L);
                            break;
                        default:
                            // Types outside the filter in the request are only logged, and no
                            // component is registered for them.
                            out.info("DellPowerStore Modelling Hardware, Unknown Type is returned from response, Hardware Type : " + hardwareType);
                            break;
                    }
                }
                // 206 Partial Content: more pages to fetch
                if (this.builder.latestApiResponseCode == 206) {
                    // A 206 response means the device returned only part of the list, so the
                    // offset moves on by one page of 2000 and this method calls itself for the
                    // next page. For example, after the first page currentOffset becomes 2000 and
                    // the next request asks for offset 2000. The recursion stops at the first
                    // response that is not 206. Once it returns, however the later pages ended,
                    // the shared offset is back at the first page.
                    this.currentOffset = this.currentOffset + 2000;
                    this.mandatoryPaginationParams = "&offset=" + this.currentOffset + "&limit=2000";
                    modelHardware(object, raidComponent);
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                } else {
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(raidComponent.getComponentType(), e.getMessage());
        }
    }

    /**
     *
     * @param eachHardwareMap       -Map eachHardwareMap
     * @param object                -StorageObject object
     * @param hardwareType          -Long hardwareType
     * @throws Exception            -Exception if any thrown.
     * Method to Model the StorageObject for PowerStore other Hardware details.
     */
    public void modelOtherHardwares(Map eachHardwareMap, StorageObject object, long hardwareType) throws Exception {

        // Errors are logged and swallowed here, so one bad power supply, fan or battery does not
        // stop modelHardware's loop. Disks and enclosures are not wrapped this way.
        try {
            // Model HardwareDetails
            HardwareComponent hardwareComponent = new HardwareComponent();
            hardwareComponent.hardwareType = hardwareType;

            StorageStatusSummary hardwareStatusComponent = object.getStorageStatusSummaryObject(5, hardwareType);
            hardwareComponent.id = eachHardwareMap.get("id").toString();
            hardwareComponent.name = eachHardwareMap.get("name").toString();

            if (eachHardwareMap.containsKey("lifecycle_state")) {
                hardwareComponent.status = eachHardwareMap.get("lifecycle_state").toString();
                // Setting Status Summary Component
                this.scs.setComponentStatus(hardwareStatusComponent, hardwareComponent.status);
            }

            // additionalData is created only when extra_details is present and its text is neither
            // null nor {}. Otherwise the field keeps whatever value a new HardwareComponent starts
            // with.
            if (eachHardwareMap.containsKey("extra_details") && eachHardwareMap.get("extra_details") != null
                    && !eachHardwareMap.get("extra_details").toString().equals("null") && !eachHardwareMap.get("extra_details").toString().equals("{}")) {
                Map hardwareExtraDetails = (Map) eachHardwareMap.get("extra_details");

                hardwareComponent.additionalData = new HashMap<>();
                if (hardwareExtraDetails.containsKey("rpm_reading")) {
                    hardwareComponent.additionalData.put("rpm_reading", hardwareExtraDetails.get("rpm_reading"));
                }
            }
            object.registerComponent(hardwareComponent.id, hardwareComponent);

        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     *
     * @param status
     * @param diskComponent
     * Sets the disk online status from its lifecycle state; failure-like states are offline, Empty is empty, others online.
     */
    public void setDiskOnlineStateFromLifeCycleState(String status, DiskComponent diskComponent) {
        // Sorts lifecycle states into the three diskOnlineStatus slots. The listed failure and
        // transition states use slot 1, Empty uses slot 2, and Healthy and every unlisted state
        // use slot 0. A null status would make the String switch throw NullPointerException, but
        // modelDisks only passes the result of toString().
        switch (status) {
            case "Uninitialized":
            case "Failed":
            case "Disconnected":
            case "Replaced":
            case "Prepare_Failed":
            case "Initializing":
            case "Prepare_Reset":
            case "Trigger_Update":
                diskComponent.onlineStatus = diskComponent.diskOnlineStatus[1];
                break;

            case "Empty":
                diskComponent.onlineStatus = diskComponent.diskOnlineStatus[2];
                break;
            case "Healthy":
                diskComponent.onlineStatus = diskComponent.diskOnlineStatus[0];
                break;
            default:
                diskComponent.onlineStatus = diskComponent.diskOnlineStatus[0];
                break;
        }
    }

    /**
     *
     * @param eachHardwareMap       -Map eachHardwareMap
     * @param raidComponent         -RaidComponent raidComponent
     * @param object                -StorageObject object
     * @throws Exception            -Exception ex if any is thrown.
     * Method to Model the StorageObject for PowerStore Disk details.
     */
    public void modelDisks(Map eachHardwareMap, RaidComponent raidComponent, StorageObject object) throws Exception {
        // Model DiskDetails
        DiskComponent diskComponent = new DiskComponent();
        StorageStatusSummary diskStatusComponent = object.getStorageStatusSummaryObject(7, null);
        diskComponent.id = eachHardwareMap.get("id").toString();
        diskComponent.name = eachHardwareMap.get("name").toString();
        // The moName joins id and name; for example, id d7 with name Drive_0 gives d7_Drive_0.
        diskComponent.moName = diskComponent.id + "_" + diskComponent.name;

        if (eachHardwareMap.containsKey("lifecycle_state")) {
            String status = eachHardwareMap.get("lifecycle_state").toString();
            // Setting Status For Disk
            diskComponent.healthStatus = status;
            // healthStatus keeps the raw lifecycle state, while onlineStatus is derived from it.
            // The status summary is fed the raw state.
            setDiskOnlineStateFromLifeCycleState(status, diskComponent);
            // Setting Status Summary Component
            this.scs.setComponentStatus(diskStatusComponent, diskComponent.healthStatus);
        }

        // extra_details is expected to be an object. For a drive listed without it, this variable
        // is null, the containsKey calls below throw, and modelHardware's handler records the
        // failure.
        Map diskExtraDetails = (Map) eachHardwareMap.get("extra_details");

        if (eachHardwareMap.containsKey("serial_number")) {
            diskComponent.serialNumber = (eachHardwareMap.get("serial_number")).toString();
        }

        if (eachHardwareMap.containsKey("appliance_id")) {
            String applianceId = eachHardwareMap.get("appliance_id").toString();
            // An appliance parent is set only for appliances that modelAppliances already
            // registered. An unknown appliance_id leaves the disk without a parent.
            if (applianceIdVsNameMap.containsKey(applianceId)) {
                diskComponent.parentComponentType = 3;
                diskComponent.parentId = applianceId;
                diskComponent.parentName = applianceIdVsNameMap.get(applianceId);
            }
        }

        if (diskExtraDetails.containsKey("firmware_version")) {
            diskComponent.firmwareVersion = (diskExtraDetails.get("firmware_version")).toString();
        }

        if (diskExtraDetails.containsKey("drive_type")) {
            diskComponent.diskType = (diskExtraDetails.get("drive_type")).toString();
        }
        diskComponent.additionalData = new HashMap<>();
        if (diskExtraDetails.containsKey("encryption_status")) {
            diskComponent.additionalData.put("encryption_status", (diskExtraDetails.get("encryption_status").toString()));
        }

        if (diskExtraDetails.containsKey("fips_status")) {
            diskComponent.additionalData.put("fips_status", (diskExtraDetails.get("fips_status").toString()));
        }

        if (diskExtraDetails.containsKey("size")) {
            diskComponent.rawCapacity = (diskExtraDetails.get("size")).toString();
        }

        if (eachHardwareMap.containsKey("part_number")) {
            diskComponent.additionalData.put("part_number", (eachHardwareMap.get("part_number")).toString());
        }
        if (eachHardwareMap.containsKey("slot")) {
            diskComponent.additionalData.put("slot", (eachHardwareMap.get("slot")).toString());
        }
        object.registerComponent(diskComponent.id, diskComponent);
        // The disk is counted on the raid component only after registration, so a disk that throws
        // earlier is neither registered nor counted.
        raidComponent.addDiskCount();
    }

    /**
     *
     * @param eachHardwareMap       -Map eachHardwareMap
     * @param object                -StorageObject object
     * @throws Exception            -Exception ex if any is thrown.
     * Method to Model the StorageObject for PowerStore Enclosure details.
     */
    public void modelEnclosures(Map eachHardwareMap, StorageObject object) throws Exception {

        ChassisComponent chassisComponent = new ChassisComponent();
        // The summary object is chosen by the chassis component's own type, so base and expansion
        // enclosures update the same summary.
        StorageStatusSummary enclosureStatusSummary = object.getStorageStatusSummaryObject(chassisComponent.getComponentType(), null);

        chassisComponent.id = eachHardwareMap.get("id").toString();
        chassisComponent.name = eachHardwareMap.get("name").toString();
        chassisComponent.manufacturer = "Dell";
        chassisComponent.type = eachHardwareMap.get("type").toString();
        if (eachHardwareMap.containsKey("lifecycle_state")) {
            chassisComponent.status = eachHardwareMap.get("lifecycle_state").toString();
            // Setting Status Summary Component
            this.scs.setComponentStatus(enclosureStatusSummary, chassisComponent.status);
        }
        // As with disks, extra_details has to be present: a null value here makes the containsKey
        // checks below throw into modelHardware's handler.
        Map chassisExtraDetails = (Map) eachHardwareMap.get("extra_details");
        chassisComponent.additionalData = new HashMap<>();

        if (eachHardwareMap.containsKey("appliance_id")) {
            String applianceId = eachHardwareMap.get("appliance_id").toString();
            if (applianceIdVsNameMap.containsKey(applianceId)) {
                chassisComponent.parentComponentType = 3;
                chassisComponent.parentId = applianceId;
                chassisComponent.parentName = applianceIdVsNameMap.get(applianceId);
            }
        }

        if (eachHardwareMap.containsKey("part_number")) {
            chassisComponent.additionalData.put("part_number", eachHardwareMap.get("part_number").toString());
        }

        if (eachHardwareMap.containsKey("serial_number")) {
            chassisComponent.serialNumber = eachHardwareMap.get("serial_number").toString();
        }

        if (chassisExtraDetails.containsKey("bus_number")) {
            chassisComponent.additionalData.put("bus_number", chassisExtraDetails.get("bus_number").toString());
        }
        if (chassisExtraDetails.containsKey("dell_service_tag")) {
            chassisComponent.additionalData.put("dell_service_tag", (chassisExtraDetails.get("dell_service_tag")).toString());
        }
        if (chassisExtraDetails.containsKey("enclosure_model_description")) {
            chassisComponent.additionalData.put("enclosure_model_description", (chassisExtraDetails.get("enclosure_model_description")).toString());
        }
        if (chassisExtraDetails.containsKey("enclosure_number")) {
            chassisComponent.additionalData.put("enclosure_number", (chassisExtraDetails.get("enclosure_number")).toString());
        }
        if (chassisExtraDetails.containsKey("express_service_code")) {
            chassisComponent.additionalData.put("express_service_code", (chassisExtraDetails.get("express_service_code")).toString());
        }

        object.registerComponent(chassisComponent.id, chassisComponent);
    }

    /**
     *
     * @param object                -StorageObject object
     * @param raidComponent         -RaidComponent raidComponent
     * Method to Model the StorageObject for PowerStore Volumes details.
     */
    public void modelVolumes(StorageObject object, RaidComponent raidComponent) {
        try {
            // Set to -1 first so that the 206 check reads only this request's code. Volumes are
            // paged like hardware: 4500 volumes are fetched with offsets 0, 2000 and 4000, and the
            // offset returns to 0 afterwards.
            builder.latestApiResponseCode = -1;
            String parameters = "?select=appliance_id,description,id,is_host_access_available,logical_used,name,nguid,nsid,size,state,type,wwn,volume_groups(id,name)";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/volume" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                List volumesArray = apiUtil.JSONArrayToList(new JSONArray(response));

                for (Object eachVolume : volumesArray) {
                    Map eachVolumeData = (Map) eachVolume;
                    VolumeComponent volumeComponent = new VolumeComponent();
                    volumeComponent.additionalData = new HashMap<>();

                    if (eachVolumeData.containsKey("appliance_id")) {
                        String applianceId = eachVolumeData.get("appliance_id").toString();

                        // The appliance parent is set first; a volume group found further down
                        // replaces the parent fields, while appliance_name stays in
                        // additionalData.
                        if (applianceIdVsNameMap.containsKey(applianceId)) {
                            volumeComponent.parentComponentType = 3;
                            volumeComponent.parentId = applianceId;
                            String applianceName = applianceIdVsNameMap.get(applianceId);
                            volumeComponent.parentName = applianceName;
                            volumeComponent.additionalData.put("appliance_name", applianceName);
                        }
                    }

                    volumeComponent.id = eachVolumeData.get("id").toString();

                    if (eachVolumeData.containsKey("is_host_access_available")) {
                        volumeComponent.additionalData.put("IsHostAccessAvailable", eachVolumeData.get("is_host_access_available").toString());
                    }

                    String volumeType = eachVolumeData.get("type").toString();

                    // Used capacity is taken only when logical_used is present and its text is
                    // neither null nor empty, so free capacity below is computed only when both
                    // values exist.
                    if (eachVolumeData.containsKey("logical_used") && eachVolumeData.get("logical_used") != null
                            && !eachVolumeData.get("logical_used").toString().equals("null") && !eachVolumeData.get("logical_used").toString().equals("")) {
                        volumeComponent.usedCapacity = eachVolumeData.get("logical_used").toString();
                    }

                    if (eachVolumeData.containsKey("size")
                            && !eachVolumeData.get("size").toString().equals("null") && !eachVolumeData.get("size").toString().equals("")) {
                        volumeComponent.totalCapacity = eachVolumeData.get("size").toString();
                    }

                    // Free capacity is size minus logical_used; for example, 1000 and 250 give
                    // 750.
                    if (volumeComponent.usedCapacity != null && volumeComponent.totalCapacity != null) {
                        volumeComponent.freeCapacity = Long.parseLong(volumeComponent.totalCapacity) - Long.parseLong(volumeComponent.usedCapacity) + "";
                    }

                    volumeComponent.name = eachVolumeData.get("name").toString();

                    if (eachVolumeData.containsKey("nguid")) {
                        volumeComponent.additionalData.put("nguid", eachVolumeData.get("nguid").toString());
                    }
                    if (eachVolumeData.containsKey("nsid")) {
                        volumeComponent.additionalData.put("nsid", eachVolumeData.get("nsid").toString());
                    }

                    volumeComponent.status = eachVolumeData.get("state").toString();

                    volumeComponent.additionalData.put("type", volumeType);
                    volumeComponent.additionalData.put("wwn", eachVolumeData.get("wwn"));

                    // Regular volumes are marked NON_VIRTUAL_VOLUME, and virtual volumes from
                    // storage containers are marked VIRTUAL_VOLUME, so both kinds can share
                    // VolumeComponent.
                    volumeComponent.volumetype = "NON_VIRTUAL_VOLUME";

                    // Only the first volume group becomes the parent
                    if (eachVolumeData.containsKey("volume_groups")
                            && eachVolumeData.get("volume_groups") != null && !eachVolumeData.get("volume_groups").toString().equals("null")
                            && !eachVolumeData.get("volume_groups").toString().equals("[]")) {
                        List volumeGroupList = (List) eachVolumeData.get("volume_groups");
                        for (Object eachVolumeGroup : volumeGroupList) {
                            Map eachVolumeGrpData = (Map) eachVolumeGroup;
                            volumeComponent.parentComponentType = 11;
                            // The parent type becomes 11 and the parent id and name become those
                            // of the first listed group, replacing any appliance parent set above.
                            volumeComponent.parentId = eachVolumeGrpData.get("id").toString();
                            String name = eachVolumeGrpData.get("name").toString();
                            volumeComponent.parentName = name;
                            volumeComponent.additionalData.put("volume_group_name", name);
                            break;
                        }
                    }

                    object.registerComponent(volumeComponent.id, volumeComponent);
                }

                // On a 206 response the method calls itself for the next page and puts the shared
                // offset back to 0 when that call returns, the same scheme as modelHardware.
                if (this.builder.latestApiResponseCode == 206) {
                    this.currentOffset = this.currentOffset + 2000;
                    this.mandatoryPaginationParams = "&offset=" + this.currentOffset + "&limit=2000";
                    modelVolumes(object, raidComponent);
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                } else {
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(raidComponent.getComponentType(), e.getMessage());
        }
    }

    /**
     *
     * @param object                -StorageObject object
     * @param raidComponent         -RaidComponent raidComponent
     * Method to Model the StorageObject for PowerStore Storage Container and Virtual Volumes details.
     */
    public void modelStorageContainersAndVirtualVolumes(StorageObject object, RaidComponent raidComponent) {
        try {
            // Storage containers are read with their virtual volumes embedded, so one request per
            // page gives both the pools and their volumes.
            builder.latestApiResponseCode = -1;
            String parameters = "?select=id,name,quota,storage_protocol,virtual_volumes(appliance_id,id,name,naa_name,nguid,nsid,parent_id,size,type,virtual_machine_uuid)";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/storage_container" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                List storageContainersList = apiUtil.JSONArrayToList(new JSONArray(response));
                for (Object eachStorageContainer : storageContainersList) {
                    Map storageContainerMap = (Map) eachStorageContainer;

                    StoragePoolComponent storagePoolComponent = new StoragePoolComponent();

                    storagePoolComponent.id = storageContainerMap.get("id").toString();
                    storagePoolComponent.name = storageContainerMap.get("name").toString();

                    // quota is read without a presence check, so a container listed without it
                    // throws, and the handler below records a critical exception.
                    String quota = storageContainerMap.get("quota").toString();
                    storagePoolComponent.additionalData = new HashMap<>();
                    storagePoolComponent.additionalData.put("quota", quota);

                    if (storageContainerMap.containsKey("storage_protocol")) {
                        storagePoolComponent.additionalData.put("storage_protocol", storageContainerMap.get("storage_protocol"));
                    }

                    Object virtualVolumes = storageContainerMap.get("virtual_volumes");
                    // Virtual volumes are processed only when the value's text is not null, {} or
                    // []. For a container with three of them, no_volumes is the text 3.
                    if (virtualVolumes != null && !virtualVolumes.toString().equals("null")
                            && !virtualVolumes.toString().equals("{}") && !virtualVolumes.toString().equals("[]")) {
                        List virtualVolumesList = (List) virtualVolumes;
                        storagePoolComponent.no_volumes = virtualVolumesList.size() + "";

                        for (Object eachVirtualVol : virtualVolumesList) {
                            VolumeComponent virtualVolumeComponent = new VolumeComponent();
                            Map eachVirtualVolumeMap = (Map) eachVirtualVol;
                            String applianceId = eachVirtualVolumeMap.get("appliance_id").toString();
                            virtualVolumeComponent.id = eachVirtualVolumeMap.get("id").toString();
                            virtualVolumeComponent.name = eachVirtualVolumeMap.get("name").toString();

                            virtualVolumesIdVsNameMap.put(virtualVolumeComponent.id, virtualVolumeComponent.name);

                            if (applianceIdVsNameMap.containsKey(applianceId)) {
                                virtualVolumeComponent.parentName = applianceIdVsNameMap.get(applianceId);
                                virtualVolumeComponent.parentComponentType = 3;
                                virtualVolumeComponent.parentId = applianceId;
                            }
                            virtualVolumeComponent.additionalData = new HashMap<>();
                            if (eachVirtualVolumeMap.containsKey("naa_name")) {
                                virtualVolumeComponent.additionalData.put("naa_name", eachVirtualVolumeMap.get("naa_name"));
                            }

                            if (eachVirtualVolumeMap.containsKey("nguid")) {
                                virtualVolumeComponent.additionalData.put("nguid", eachVirtualVolumeMap.get("nguid").toString());
                            }

                            if (eachVirtualVolumeMap.containsKey("nsid")) {
                                virtualVolumeComponent.additionalData.put("nsid", eachVirtualVolumeMap.get("nsid").toString());
                            }

                            if (eachVirtualVolumeMap.containsKey("parent_id")) {
                                // Children are grouped under their parent_id whether or not the
                                // parent is a known virtual volume; the pass after the loop links
                                // only those parents it can find.
                                parentIdVsChildVVolMap.computeIfAbsent(eachVirtualVolumeMap.get("parent_id").toString(), k -> new ArrayList<>()).add(virtualVolumeComponent);
                            }
                            Object size = eachVirtualVolumeMap.get("size");
                            // totalCapacity is set only when size is present and its text is not
                            // null.
                            if (size != null && !size.toString().equals("null") && !size.equals("")) {
                                virtualVolumeComponent.totalCapacity = size.toString();
                            }

                            virtualVolumeComponent.additionalData.put("type", eachVirtualVolumeMap.get("type").toString());

                            if (eachVirtualVolumeMap.containsKey("virtual_machine_uuid")) {
                                virtualVolumeComponent.additionalData.put("virtual_machine_uuid", eachVirtualVolumeMap.get("virtual_machine_uuid").toString());
                            }

                            virtualVolumeComponent.volumetype = "VIRTUAL_VOLUME";
                            virtualVolumeComponent.additionalData.put("storage_container_name", storagePoolComponent.name);

                            // Each virtual volume is registered as soon as it is built, ahead of
                            // its container, which is registered after its volume loop.
                            object.registerComponent(virtualVolumeComponent.id, virtualVolumeComponent);
                        }
                    }
                    object.registerComponent(storagePoolComponent.id, storagePoolComponent);
                }

                // The parent-name pass runs after every page over both instance maps. A child
                // whose parent appears only on a later page gets its parent_virtual_vol_name
                // during that later page's pass.
                for (String parent_id : parentIdVsChildVVolMap.keySet()) {
                    if (virtualVolumesIdVsNameMap.containsKey(parent_id)) {
                        for (VolumeComponent child : parentIdVsChildVVolMap.get(parent_id)) {
                            child.additionalData.put("parent_virtual_vol_name", virtualVolumesIdVsNameMap.get(parent_id));
                        }
                    }
                }

                // Pages are followed the same way as in modelVolumes, and the shared offset goes
                // back to 0 when the chain ends.
                if (this.builder.latestApiResponseCode == 206) {
                    this.currentOffset = this.currentOffset + 2000;
                    this.mandatoryPaginationParams = "&offset=" + this.currentOffset + "&limit=2000";
                    modelStorageContainersAndVirtualVolumes(object, raidComponent);
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                } else {
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(raidComponent.getComponentType(), e.getMessage());
        }
    }

    /**
     *
     * @param object                -StorageObject object
     * Method to Model the StorageObject for PowerStore Volume Groups details.
     */
    public void modelVolumeGroups(StorageObject object) {

        try {
            // Set to -1 so that only this request's code can trigger the 206 branch.
            this.builder.latestApiResponseCode = -1;
            String parameters = "?select=creation_timestamp,id,description,is_write_order_consistent,name,type,volumes(id)";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/volume_group" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                List volumeGroupList = apiUtil.JSONArrayToList(new JSONArray(response));
                for (Object eachVolGrp : volumeGroupList) {
                    Map eachVolumeGrpData = (Map) eachVolGrp;
                    VolumeGroupComponent volumeGroupComponent = new VolumeGroupComponent();
                    volumeGroupComponent.id = eachVolumeGrpData.get("id").toString();
                    volumeGroupComponent.name = eachVolumeGrpData.get("name").toString();

                    volumeGroupComponent.additionalData = new HashMap<>();
                    // creation_timestamp, is_write_order_consistent and type are read without
                    // presence checks, so a group missing any of them throws into the critical
                    // handler and the remaining groups are skipped.
                    volumeGroupComponent.additionalData.put("creation_timestamp", eachVolumeGrpData.get("creation_timestamp").toString());
                    volumeGroupComponent.additionalData.put("is_write_order_consistent", eachVolumeGrpData.get("is_write_order_consistent").toString());
                    volumeGroupComponent.additionalData.put("type", eachVolumeGrpData.get("type").toString());

                    if (eachVolumeGrpData.containsKey("volumes")
                            && eachVolumeGrpData.get("volumes") != null && !eachVolumeGrpData.get("volumes").toString().equals("null")
                            && !eachVolumeGrpData.get("volumes").toString().equals("{}")) {
                        // The volume count is the size of the volumes list; an empty list gives 0
                        // here, the same result as the else branch.
                        volumeGroupComponent.noOfVolumes = ((List) eachVolumeGrpData.get("volumes")).size();
                    } else {
                        volumeGroupComponent.noOfVolumes = 0;
                    }
                    object.registerComponent(volumeGroupComponent.id, volumeGroupComponent);
                }
                if (this.builder.latestApiResponseCode == 206) {
                    this.currentOffset = this.currentOffset + 2000;
                    this.mandatoryPaginationParams = "&offset=" + this.currentOffset + "&limit=2000";
                    modelVolumeGroups(object);
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                } else {
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(11, e.getMessage());
        }
    }

    /**
     *
     * @param object                -StorageObject object
     * @param raidComponent         -RaidComponent raidComponent
     * Method to Model the StorageObject for PowerStore FileSystem details.
     */
    public void modelFileSystems(StorageObject object, RaidComponent raidComponent) {
        try {
            this.builder.latestApiResponseCode = -1;
            // File systems come embedded in the NAS server list, so paging counts NAS servers
            // rather than file systems.
            String parameters = "?select=id,name,file_systems(id,name,filesystem_type,access_policy,access_type,config_type,creation_timestamp,creator_type,default_hard_limit,description,expiration_timestamp,size_total,size_used)";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/nas_server" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                List nasServers = apiUtil.JSONArrayToList(new JSONArray(response));

                for (Object eachServer : nasServers) {
                    Map eachNasServer = (Map) eachServer;
                    // A NAS server without a file_systems key adds nothing. Its file systems are
                    // tagged with its name and id below.
                    if (eachNasServer.containsKey("file_systems")) {
                        List file_systems = (List) eachNasServer.get("file_systems");
                        for (Object fileSys : file_systems) {
                            Map eachFileSystem = (Map) fileSys;
                            FileSystemComponent fileSystemComponent = new FileSystemComponent();
                            fileSystemComponent.id = eachFileSystem.get("id").toString();
                            fileSystemComponent.name = eachFileSystem.get("name").toString();

                            fileSystemComponent.additionalData = new HashMap<>();
                            if (eachFileSystem.containsKey("access_policy")) {
                                fileSystemComponent.additionalData.put("access_policy", eachFileSystem.get("access_policy").toString());
                            }
                            if (eachFileSystem.containsKey("access_type")) {
                                fileSystemComponent.additionalData.put("access_type", eachFileSystem.get("access_type").toString());
                            }
                            if (eachFileSystem.containsKey("config_type")) {
                                fileSystemComponent.additionalData.put("config_type", eachFileSystem.get("config_type").toString());
                            }
                            if (eachFileSystem.containsKey("creation_timestamp")) {
                                fileSystemComponent.additionalData.put("creation_timestamp", eachFileSystem.get("creation_timestamp").toString());
                            }
                            if (eachFileSystem.containsKey("creator_type")) {
                                fileSystemComponent.additionalData.put("creator_type", eachFileSystem.get("creator_type").toString());
                            }
                            if (eachFileSystem.containsKey("default_hard_limit")) {
                                fileSystemComponent.additionalData.put("default_hard_limit", eachFileSystem.get("default_hard_limit").toString());
                            }
                            if (eachFileSystem.containsKey("description")) {
                                fileSystemComponent.additionalData.put("description", eachFileSystem.get("description").toString());
                            }
                            if (eachFileSystem.containsKey("expiration_timestamp")) {
                                fileSystemComponent.additionalData.put("expiration_timestamp", eachFileSystem.get("expiration_timestamp").toString());
                            }

                            String type = eachFileSystem.get("filesystem_type").toString();

                            if (eachFileSystem.containsKey("size_total") && eachFileSystem.get("size_total") != null && !eachFileSystem.get("size_total").toString().equals("null")
                                    && !eachFileSystem.get("size_total").toString().equals("")) {
                                fileSystemComponent.totalCapacity = eachFileSystem.get("size_total").toString();
                            }

                            if (eachFileSystem.containsKey("size_used") && eachFileSystem.get("size_used") != null
                                    && !eachFileSystem.get("size_used").toString().equals("null") && !eachFileSystem.get("size_used").toString().equals("")) {
                                fileSystemComponent.usedCapacity = eachFileSystem.get("size_used").toString();
                            }

                            // Free capacity is size_total minus size_used; for example, 5000 and
                            // 1200 give 3800. It is computed only when both values were present.
                            if (fileSystemComponent.totalCapacity != null && fileSystemComponent.usedCapacity != null) {
                                fileSystemComponent.freeCapacity
                                        = Long.parseLong(fileSystemComponent.totalCapacity) - Long.parseLong(fileSystemComponent.usedCapacity) + "";
                            }
                            fileSystemComponent.type = type;

                            fileSystemComponent.additionalData.put("NAS_Server_Name", eachNasServer.get("name").toString());
                            fileSystemComponent.additionalData.put("NAS_Server_Id", eachNasServer.get("id").toString());

                            object.registerComponent(fileSystemComponent.id, fileSystemComponent);
                        }
                    }
                }
                // Further pages of NAS servers are fetched recursively, as in the other model
                // methods, and the shared offset returns to 0 afterwards.
                if (this.builder.latestApiResponseCode == 206) {
                    out.fine("inside 206");
                    this.currentOffset = this.currentOffset + 2000;
                    this.mandatoryPaginationParams = "&offset=" + this.currentOffset + "&limit=2000";
                    modelFileSystems(object, raidComponent);
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                } else {
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(raidComponent.getComponentType(), e.getMessage());
        }
    }

    /**
     *
     * @param object        -StorageObject object
     * Method to Model the StorageObject for PowerStore Port details. This has different ports like fc_port,eth_port,eth_be_port,sas_port
     */
    public void modelPorts(StorageObject object) {

        String eth_be_params = "?select=appliance(id,name),id,is_link_up,mac_address,name,node(id,name),port_connector_type,"
                + "port_index,protocols,speed,stale_state";
        String eth_fe_params = "?select=appliance(id,name),current_mtu,current_speed,id,is_in_use,is_link_up,mac_address,name,node"
                + "(id,name),port_connector_type,port_index,permanent_mac_address";
        String sas_port_params = "?select=appliance(id,name),id,is_in_use,is_link_up,name,node(id,name),speed,stale_state";
        String fc_port_params = "?select=appliance(id,name),current_speed,id,is_in_use,is_link_up,name,node(id,name),port_connector_type,"
                + "port_index,protocols,scsi_mode,stale_state,wwn,wwn_node,wwn_nvme";

        // All four lists are requested before any is parsed, each with the paging string at offset
        // 0, and there is no 206 follow-up. Because everything is in one try, an exception while
        // parsing one list skips all the lists after it.
        try {
            // Get EthBe Ports
            String ethBeResponse = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/eth_be_port" + eth_be_params + mandatoryPaginationParams, header,
                    builder.timeout, builder.localContext, true, null, headerKeys, null);

            // Get EthFe Ports
            String ethFeResponse = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/eth_port" + eth_fe_params + mandatoryPaginationParams, header,
                    builder.timeout, builder.localContext, true, null, headerKeys, null);

            // Get SAS Ports
            String sasPortResponse = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/sas_port" + sas_port_params + mandatoryPaginationParams, header,
                    builder.timeout, builder.localContext, true, null, headerKeys, null);

            // Get FC Ports
            String fcPortResponse = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/fc_port" + fc_port_params + mandatoryPaginationParams, header,
                    builder.timeout, builder.localContext, true, null, headerKeys, null);

            if (ethBeResponse != null) {
                List ethBePortList = apiUtil.JSONArrayToList(new JSONArray(ethBeResponse));

                // Model EthBePort
                for (Object ethBe : ethBePortList) {
                    Map eachEthBePort = (Map) ethBe;
                    PortComponent portComponent = new PortComponent();

                    portComponent.id = eachEthBePort.get("id").toString();
                    portComponent.name = eachEthBePort.get("name").toString();
                    // Back-end and front-end Ethernet ports both use type 2, and PortType in
                    // additionalData tells them apart.
                    portComponent.type = 2L;

                    portComponent.additionalData = new HashMap<>();
                    if (eachEthBePort.containsKey("appliance") && (eachEthBePort.get("appliance") != null) && (!eachEthBePort.get("appliance").toString().equals("null")) && (!eachEthBePort.get("appliance").equals(""))) {
                        Map applianceData = (Map) eachEthBePort.get("appliance");
                        portComponent.additionalData.put("appliance_id", applianceData.get("id"));
                        portComponent.additionalData.put("appliance_name", applianceData.get("name"));
                    }

                    portComponent.additionalData.put("is_link_up", (eachEthBePort.get("is_link_up")).toString());
                    portComponent.additionalData.put("PortType", "Backend Port");
                    portComponent.macAddress = eachEthBePort.get("mac_address").toString();

                    // The moName joins id, name and type; for example, id p1 with name eth0 gives
                    // p1_eth0_2.
                    portComponent.moName = portComponent.id + "_" + portComponent.name + "_" + portComponent.type;

                    portComponent.speed = storageAPIUtil.getStringFromMap(eachEthBePort, "speed");

                    // A node parent is set only when the node value's text is not null; the parent
                    // type for ports is 1.
                    if (eachEthBePort.containsKey("node") && eachEthBePort.get("node") != null && !eachEthBePort.get("node").toString().equals("null") && !eachEthBePort.get("node").equals("{}")) {
                        Map nodeData = (Map) eachEthBePort.get("node");
                        portComponent.parentComponentType = 1;
                        portComponent.parentId = nodeData.get("id").toString();
                        portComponent.parentName = nodeData.get("name").toString();
                    }

                    portComponent.additionalData.put("port_connector_type", (eachEthBePort.get("port_connector_type")).toString());
                    portComponent.additionalData.put("port_index", eachEthBePort.get("port_index").toString());

                    // protocols is cast and iterated without a null check, so a back-end port
                    // listed without protocols throws and the remaining ports are not modelled.
                    List protocolsList = (List) eachEthBePort.get("protocols");
                    StringBuffer protocolDetails = new StringBuffer("");
                    for (Object eachProtocol : protocolsList) {
                        protocolDetails.append(eachProtocol).append(",");
                    }
                    // The trailing comma is dropped. For example, ["NVMe","iSCSI"] becomes
                    // "NVMe,iSCSI". An empty protocol list gives "".
                    portComponent.additionalData.put("protocols", protocolDetails.replace(Math.max(0, protocolDetails.length() - 1), protocolDetails.length(), "").toString());
                    portComponent.additionalData.put("stale_state", (eachEthBePort.get("stale_state")).toString());

                    // Ethernet and SAS ports have no WWN of their own in these responses, so the
                    // port name fills that field.
                    if (portComponent.wwn == null || portComponent.wwn.isEmpty()) {
                        portComponent.wwn = portComponent.name;
                    }

                    object.registerComponent(portComponent.id, portComponent);
                }
            }

            if (ethFeResponse != null) {
                List ethFePortList = apiUtil.JSONArrayToList(new JSONArray(ethFeResponse));

                // Model EthFePort
                for (Object ethFe : ethFePortList) {
                    Map eachEthFePort = (Map) ethFe;
                    PortComponent portComponent = new PortComponent();

                    portComponent.id = eachEthFePort.get("id").toString();
                    portComponent.name = eachEthFePort.get("name").toString();
                    portComponent.type = 2L;
                    portComponent.moName = portComponent.id + "_" + portComponent.name + "_" + portComponent.type;
                    portComponent.macAddress = eachEthFePort.get("mac_address").toString();

                    portComponent.additionalData = new HashMap<>();
                    portComponent.additionalData.put("PortType", "Frontend Port");

                    if (eachEthFePort.containsKey("appliance") && eachEthFePort.get("appliance") != null && !eachEthFePort.get("appliance").toString().equals("null") && !eachEthFePort.get("appliance").equals("{}")) {
                        Map applianceData = (Map) eachEthFePort.get("appliance");
                        portComponent.additionalData.put("appliance_id", applianceData.get("id"));
                        portComponent.additionalData.put("appliance_name", applianceData.get("name"));
                    }

                    // current_mtu is read without a presence check, so it has to be in every
                    // front-end port entry.
                    portComponent.mtu = (eachEthFePort.get("current_mtu")).toString();
                    portComponent.speed = storageAPIUtil.getStringFromMap(eachEthFePort, "current_speed");

                    portComponent.additionalData.put("is_in_use", (eachEthFePort.get("is_in_use")).toString());
                    portComponent.additionalData.put("is_link_up", (eachEthFePort.get("is_link_up")).toString());

                    if (eachEthFePort.containsKey("node") && eachEthFePort.get("node") != null && !eachEthFePort.get("node").toString().equals("null") && !eachEthFePort.get("node").equals("{}")) {
                        Map nodeData = (Map) eachEthFePort.get("node");
                        portComponent.parentComponentType = 1;
                        portComponent.parentId = nodeData.get("id").toString();
                        portComponent.parentName = nodeData.get("name").toString();
                    }

                    portComponent.additionalData.put("port_connector_type", (eachEthFePort.get("port_connector_type")).toString());
                    portComponent.additionalData.put("port_index", eachEthFePort.get("port_index").toString());

                    if (eachEthFePort.containsKey("permanent_mac_address")) {
                        portComponent.additionalData.put("permanent_mac_address", (eachEthFePort.get("permanent_mac_address")).toString());
                    }

                    if (portComponent.wwn == null || portComponent.wwn.isEmpty()) {
                        portComponent.wwn = portComponent.name;
                    }

                    object.registerComponent(portComponent.id, portComponent);

                }
            }
            if (sasPortResponse != null) {
                List sasPortList = apiUtil.JSONArrayToList(new JSONArray(sasPortResponse));

                for (Object sas : sasPortList) {
                    Map eachSasPort = (Map) sas;
                    PortComponent portComponent = new PortComponent();

                    // SAS ports use type 3. Their moName is built the same way as for Ethernet
                    // ports, for example s1_sas0_3.
                    portComponent.type = 3L;
                    portComponent.id = eachSasPort.get("id").toString();
                    portComponent.name = eachSasPort.get("name").toString();

                    portComponent.moName = portComponent.id + "_" + portComponent.name + "_" + portComponent.type;

                    portComponent.additionalData = new HashMap<>();
                    portComponent.additionalData.put("is_in_use", (eachSasPort.get("is_in_use")).toString());
                    portComponent.additionalData.put("is_link_up", (eachSasPort.get("is_link_up")).toString());

                    if (eachSasPort.containsKey("node") && eachSasPort.get("node") != null && !eachSasPort.get("node").toString().equals("null") && !eachSasPort.get("node").equals("{}")) {
                        Map nodeData = (Map) eachSasPort.get("node");
                        portComponent.parentComponentType = 1;
                        portComponent.parentId = nodeData.get("id").toString();
                        portComponent.parentName = nodeData.get("name").toString();
                    }

                    if (eachSasPort.containsKey("appliance") && eachSasPort.get("appliance") != null && !eachSasPort.get("appliance").toString().equals("null") && !eachSasPort.get("appliance").equals("{}")) {
                        Map applianceData = (Map) eachSasPort.get("appliance");
                        portComponent.additionalData.put("appliance_id", (applianceData.get("id")));
                        portComponent.additionalData.put("appliance_name", (applianceData.get("name")));
                    }

                    portComponent.speed = storageAPIUtil.getStringFromMap(eachSasPort, "speed");
                    portComponent.additionalData.put("stale_state", (eachSasPort.get("stale_state")).toString());

                    if (portComponent.wwn == null || portComponent.wwn.isEmpty()) {
                        portComponent.wwn = portComponent.name;
                    }

                    object.registerComponent(portComponent.id, portComponent);

                }
            }
            if (fcPortResponse != null) {
                List fcPortsList = apiUtil.JSONArrayToList(new JSONArray(fcPortResponse));

                for (Object eachFc : fcPortsList) {
                    Map eachFcPort = (Map) eachFc;
                    PortComponent portComponent = new PortComponent();

                    // FC ports use type 4, for example f1_fc0_4 as moName.
                    portComponent.type = 4L;
                    portComponent.id = eachFcPort.get("id").toString();
                    portComponent.name = eachFcPort.get("name").toString();

                    portComponent.moName = portComponent.id + "_" + portComponent.name + "_" + portComponent.type;
                    portComponent.additionalData = new HashMap<>();

                    if (eachFcPort.containsKey("appliance") && eachFcPort.get("appliance") != null && !eachFcPort.get("appliance").toString().equals("null") && !eachFcPort.get("appliance").equals("{}")) {
                        Map applianceData = (Map) eachFcPort.get("appliance");
                        portComponent.additionalData.put("appliance_id", (applianceData.get("id")));
                        portComponent.additionalData.put("appliance_name", (applianceData.get("name")));
                    }

                    portComponent.speed = storageAPIUtil.getStringFromMap(eachFcPort, "current_speed");
                    portComponent.additionalData.put("is_in_use", (eachFcPort.get("is_in_use")).toString());
                    portComponent.additionalData.put("is_link_up", (eachFcPort.get("is_link_up")).toString());

                    if (eachFcPort.containsKey("node") && eachFcPort.get("node") != null && !eachFcPort.get("node").toString().equals("null") && !eachFcPort.get("node").equals("{}")) {
                        Map nodeData = (Map) eachFcPort.get("node");
                        portComponent.parentComponentType = 1;
                        portComponent.parentId = nodeData.get("id").toString();
                        portComponent.parentName = nodeData.get("name").toString();
                    }

                    portComponent.additionalData.put("port_connector_type", (eachFcPort.get("port_connector_type")).toString());
                    portComponent.additionalData.put("port_index", eachFcPort.get("port_index").toString());
                    portComponent.additionalData.put("scsi_mode", (eachFcPort.get("scsi_mode")).toString());
                    portComponent.additionalData.put("stale_state", (eachFcPort.get("stale_state")).toString());

                    // When both are non-empty, wwn_nvme is read after wwn and replaces it. If both
                    // are empty or missing, the port name is used, as for the other port kinds.
                    if (eachFcPort.containsKey("wwn")) {
                        String wwn = eachFcPort.get("wwn").toString();
                        if (!wwn.equals("")) {
                            portComponent.wwn = wwn;
                        }

                    }
                    if (eachFcPort.containsKey("wwn_nvme")) {
                        String wwn = eachFcPort.get("wwn_nvme").toString();
                        if (!wwn.equals("")) {
                            portComponent.wwn = wwn;
                        }

                    }
                    if (eachFcPort.containsKey("wwn_node")) {
                        portComponent.additionalData.put("wwn_node", (eachFcPort.get("wwn_node")).toString());
                    }

                    if (portComponent.wwn == null || portComponent.wwn.isEmpty()) {
                        portComponent.wwn = portComponent.name;
                    }

                    object.registerComponent(portComponent.id, portComponent);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(2, e.getMessage());
        }
    }

    /**
     *
     * @param object            -StorageObject object
     * Method to Model the StorageObject for powerStore Host details.
     */
    public void modelHosts(StorageObject object) {
        // Set to -1 so that the 206 check below reads only this request's code.
        this.builder.latestApiResponseCode = -1;
        try {
            String parameters = "?select=description,host_connectivity,host_group(id,name,description),id,initiators(id,port_name,port_type),name,os_type,type";
            String response = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/host" + parameters + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (response != null) {
                List hostList = apiUtil.JSONArrayToList(new JSONArray(response));
                for (Object host : hostList) {
                    Map eachHost = (Map) host;
                    String hostName = eachHost.get("name").toString();
                    String hostGroupName = null, hostGroupId = null;
                    // A host group component is built and registered once for each member host, so
                    // a group with four hosts goes through registerComponent four times with the
                    // same id.
                    if (eachHost.containsKey("host_group") && eachHost.get("host_group") != null && !eachHost.get("host_group").toString().equals("null")
                            && !eachHost.get("host_group").toString().equals("[]")) {
                        Map hostGroupObj = (Map) eachHost.get("host_group");
                        hostGroupId = hostGroupObj.get("id").toString();
                        hostGroupName = hostGroupObj.get("name").toString();

                        String description = storageAPIUtil.getStringFromMap(hostGroupObj, "description");
                        HostGroupComponent hostGroupComponent = new HostGroupComponent();
                        hostGroupComponent.id = hostGroupId;
                        hostGroupComponent.name = hostGroupName;

                        hostGroupComponent.additionalData = new HashMap<>();
                        if (description != null) {
                            hostGroupComponent.additionalData.put("description", description);
                        }
                        object.registerComponent(hostGroupComponent.id, hostGroupComponent);
                    }

                    // Each initiator is registered as a port connection whose port_wwn is its port
                    // name and whose hostwwn is the host name.
                    if (eachHost.containsKey("initiators")) {
                        List initiators = (List) eachHost.get("initiators");
                        for (Object init : initiators) {
                            Map eachInitiator = (Map) init;
                            PortConnectionComponent portConnectionComponent = new PortConnectionComponent();
                            portConnectionComponent.id = eachInitiator.get("id").toString();
                            portConnectionComponent.portName = eachInitiator.get("port_name").toString();
                            portConnectionComponent.port_wwn = portConnectionComponent.portName;
                            portConnectionComponent.hostwwn = hostName;
                            object.registerComponent(portConnectionComponent.id, portConnectionComponent);
                        }
                    }

                    // The host is registered once per mapped volume, each time with that volume's
                    // details; a host with three mappings is registered three times under its id.
                    // A host with no mapping is registered once without volume data. Mappings are
                    // matched by host name.
                    if (this.hostVolumeMapping.containsKey(hostName)) {
                        List<Map> mappedVolumesList = this.hostVolumeMapping.get(hostName);
                        for (Map eachMappedVolume : mappedVolumesList) {
                            fillAndRegisterHostDetails(eachHost, eachMappedVolume, hostGroupName, hostGroupId, object);
                        }
                    } else {
                        fillAndRegisterHostDetails(eachHost, null, hostGroupName, hostGroupId, object);
                    }
                }
                // Further host pages are fetched recursively, and the shared offset returns to 0
                // afterwards.
                if (this.builder.latestApiResponseCode == 206) {
                    this.currentOffset = this.currentOffset + 2000;
                    this.mandatoryPaginationParams = "&offset=" + this.currentOffset + "&limit=2000";
                    modelHosts(object);
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                } else {
                    this.mandatoryPaginationParams = "&offset=0&limit=2000";
                    this.currentOffset = 0;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(6, e.getMessage());
        }
    }

    /**
     *
     * @param eachHost          -Map eachHost
     * @param eachMappedVolume  -Map eachMappedVolume
     * @param hostGroupName     -String hostGroupName
     * @param hostGroupId       -String hostGroupId
     * @param object            -StorageObject object
     */
    private void fillAndRegisterHostDetails(Map eachHost, Map eachMappedVolume, String hostGroupName, String hostGroupId, StorageObject object) {
        // Builds one host component, with the mapped volume's details when a mapping is given and
        // the host group as parent when both its name and id are known.
        HostComponent hostComponent = new HostComponent();
        hostComponent.id = eachHost.get("id").toString();
        hostComponent.name = eachHost.get("name").toString();
        hostComponent.host_wwn = hostComponent.name; // Same as hostname

        hostComponent.additionalData = new HashMap<>();
        // description, host_connectivity, os_type and type are read without presence checks, so a
        // host missing any of them throws into modelHosts' handler and the rest of that page is
        // skipped.
        hostComponent.additionalData.put("description", eachHost.get("description").toString());
        hostComponent.additionalData.put("host_connectivity", eachHost.get("host_connectivity").toString());
        hostComponent.additionalData.put("osType", eachHost.get("os_type").toString());
        hostComponent.additionalData.put("type", eachHost.get("type").toString());

        if (eachMappedVolume != null) {
            if (eachMappedVolume.containsKey("lun")) {
                hostComponent.lun = eachMappedVolume.get("lun").toString();
            }
            hostComponent.additionalData.put("mapped_volume_name", eachMappedVolume.get("volume_name").toString());
            hostComponent.additionalData.put("mapped_volume_type", eachMappedVolume.get("volume_type").toString());
        }

        // The parent type for a host in a group is 13. Without a group the host has no parent set
        // here.
        if (hostGroupName != null && hostGroupId != null) {
            hostComponent.hostGroup = hostGroupName;
            hostComponent.parentComponentType = 13;
            hostComponent.parentId = hostGroupId;
            hostComponent.parentName = hostGroupName;
        }
        object.registerComponent(hostComponent.id, hostComponent);
    }

    /**
     *
     * Collects the host and host group volume mappings of PowerStore.
     */
    public void modelHostVolumeMapping() {
        // Regular and virtual volume mappings are read with the current paging string and no 206
        // follow-up. Both kinds land in the same host and host group maps, and volume_type tells
        // them apart.
        String hostVolumeMapParams = "?select=host(id,name),host_group(id,name),id,logical_unit_number,volume(id,name)";
        String hostVirtualVolumeParams = "?select=host(id,name),host_group(id,name),id,virtual_volume(id,name)";
        try {
            //Get Volume Host Mapping
            String hostVolumeResponse = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/host_volume_mapping" + hostVolumeMapParams + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (hostVolumeResponse != null) {
                addVolumesMappingIntoHostOrHostGrps(hostVolumeResponse, "General Volume Mapping", "volume");
            }

            //Get Virtual Volume Host Mapping
            String hostVirtualVolumeResponse = storageAPIUtil.sendGET(builder.url + builder.urlPrefix + "/host_virtual_volume_mapping" + hostVirtualVolumeParams + mandatoryPaginationParams, header, builder.timeout, builder.localContext, true, null, headerKeys, null);
            if (hostVirtualVolumeResponse != null) {
                addVolumesMappingIntoHostOrHostGrps(hostVirtualVolumeResponse, "Virtual Volume Mapping", "virtual_volume");
            }

        } catch (Exception e) {
            out.throwing(e);
            this.storageException.addCriticalException(6, e.getMessage());
        }
    }

    /**
     *
     * @param response                  -String response
     * @param volumeType                -String volumeType
     * @param volumeKey                 -String volumeKey
     * @throws Exception                -Exception if any
     * Fills hostVolumeMapping and hostGroupVolumeMapping with their mapped volume details.
     */
    private void addVolumesMappingIntoHostOrHostGrps(String response, String volumeType, String volumeKey) throws Exception {
        // Each mapping row goes to hostVolumeMapping when it names a host, and to
        // hostGroupVolumeMapping otherwise. volumeKey picks the nested volume or virtual_volume
        // object that holds the name.
        if (response != null) {
            List hostVolsList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object hostVol : hostVolsList) {
                Map eachHostVol = (Map) hostVol;
                Map volumeMap = (Map) eachHostVol.get(volumeKey);
                String logicalUnitNumber = null;
                // Only the regular volume request selects logical_unit_number, so virtual volume
                // mappings are stored without a lun.
                if (eachHostVol.containsKey("logical_unit_number")) {
                    logicalUnitNumber = eachHostVol.get("logical_unit_number").toString();
                }

                if (eachHostVol.containsKey("host") && eachHostVol.get("host") != null && !eachHostVol.get("host").toString().equals("null")
                        && !eachHostVol.get("host").toString().equals("")) {
                    Map hostData = (Map) eachHostVol.get("host");
                    String hostName = hostData.get("name").toString();
                    // The entry is put into the list before its fields are filled. It is the same
                    // map object either way, so the fields added below are visible through the
                    // list.
                    Map eachMappedVol = new HashMap<>();

                    if (this.hostVolumeMapping.containsKey(hostName)) {
                        List<Map> mappedVolumes = this.hostVolumeMapping.get(hostName);
                        mappedVolumes.add(eachMappedVol);
                    } else {
                        List<Map> mappedVolumes = new ArrayList<>();
                        mappedVolumes.add(eachMappedVol);
                        this.hostVolumeMapping.put(hostName, mappedVolumes);
                    }

                    // volumeMap is read without a null check, so a mapping row without the nested
                    // volume object throws, and modelHostVolumeMapping records a critical
                    // exception.
                    eachMappedVol.put("volume_name", volumeMap.get("name").toString());
                    if (logicalUnitNumber != null) {
                        eachMappedVol.put("lun", logicalUnitNumber);
                    }

                    eachMappedVol.put("volume_type", volumeType);
                } else if (eachHostVol.containsKey("host_group") && eachHostVol.get("host_group") != null && !eachHostVol.get("host_group").toString().equals("null")
                        && !eachHostVol.get("host_group").equals("{}")) {
                    // A row that has a host group but no host is stored under the group's name, so
                    // groups with the same name share one list.
                    Map hostGrpData = (Map) eachHostVol.get("host_group");
                    String hostGroupName = hostGrpData.get("name").toString();
                    Map eachMappedVol = new HashMap<>();

                    if (this.hostGroupVolumeMapping.containsKey(hostGroupName)) {
                        List<Map> mappedVolumes = this.hostGroupVolumeMapping.get(hostGroupName);
                        mappedVolumes.add(eachMappedVol);
                    } else {
                        List<Map> mappedVolumes = new ArrayList<>();
                        mappedVolumes.add(eachMappedVol);
                        this.hostGroupVolumeMapping.put(hostGroupName, mappedVolumes);
                    }

                    // Group entries use vol_name where host entries use volume_name. Code reading
                    // both maps has to use the right key for each.
                    eachMappedVol.put("vol_name", volumeMap.get("name").toString());
                    if (logicalUnitNumber != null) {
                        eachMappedVol.put("lun", logicalUnitNumber);
                    }
                    eachMappedVol.put("volume_type", volumeType);
                }
            }
        }
    }
}
