/*
 * Logs in to a network storage device over HTTP, calls its CGI endpoints, parses the XML replies
 * with DOM, and turns them into inventory components and monitor samples. getSessionForUser stores
 * the session id in builder.sessionToken, and every later URL sends that value as sid, so it has
 * to be filled first. modelRaid walks system info, enclosures with their disks, fans and RAID
 * groups, then storage pools, volumes and iSCSI hosts. It registers each component on one
 * StorageObject and adds capacities and drive counts to the RaidComponent. getPerformanceMonitors
 * maps each polled name to a fetch routine; instance fields keep the fetched samples and metric
 * maps so monitors sharing an endpoint can reuse one reply. Most methods catch their failures and
 * record them on the shared StorageException instead of throwing.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.MemoryComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.cli.SANCliUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances hold state between calls: the component maps link later parsing steps to earlier ones,
 * and the sample and metric caches let later monitors skip a request. Nothing in the class clears
 * the four metric maps, so their first successful parse is reused for the whole life of the
 * instance.
 */
public class QNAPStorageAPIUtil {
    
    /**
     * Shared error sink passed in by the caller. Inventory parsing records failures with
     * addParserException plus a numeric code, and monitor collection records them with
     * addMonitorException, so one bad field or reply does not abort the whole run.
     */
    private StorageException exception = null;
    /**
     * Holds everything the requests need: the base url, deviceProps (username, password, name),
     * the timeout, and sessionToken, which getSessionForUser writes and every other request
     * appends as sid. It also supplies moName and moDisplayName.
     */
    public StorageInstanceBuilder builder = null;
    /**
     * Helper used for every HTTP GET, XML parse, CDATA read, base64 encoding and readable-size
     * conversion in this class.
     */
    private StorageAPIUtil sUtil = null;
    private SANLogger out = new SANLogger(QNAPStorageAPIUtil.class.getName());
    /**
     * Caches the children of sys_memory_info as node name to text. It stays null until
     * getMemoryUsage gets a non-null reply, and once it is non-empty both memory monitors read it
     * without a new request.
     */
    private Map<String, String> memoryStatsMap = null;
    private Map<String, Map<String, String>> bandwidthStatsMap = null;
    /**
     * Ports keyed by the interface suffix taken from element names such as ifname0, eth_status0
     * and eth_mac0. Every one of those elements with suffix "0" therefore updates the same
     * PortComponent.
     */
    private Map<String,PortComponent> portComponentMap = new HashMap<>();
    /**
     * Chassis by enclosure id. The index pass fills it, and the Enclosure_Info pass and
     * getRaidGroupDetails read it, so they reuse and name the same chassis instead of creating
     * duplicates.
     */
    private Map<String,ChassisComponent> chassisComponentMap = new HashMap<>();
    /**
     * Fans keyed as "<chassis id>_<fan id>". A fan's status element and its RPM element merge into
     * one HardwareComponent whichever of the two comes first.
     */
    private Map<String,HardwareComponent> hardwareComponentMap = new HashMap<>();
    /**
     * RAID groups by raidID. The per-enclosure pass creates the entries, and the detail pass in
     * getRaidGroupDetails looks them up again to fill capacity, status and disk counts.
     */
    private Map<String,DiskPoolComponent> dpComponentMap = new HashMap<>();
    /**
     * Storage pools by poolID, filled by getStoragePoolDetails. getVolumeDetails reads it to link
     * volumes to pools, which is why modelRaid calls the pool step before the volume step.
     */
    private Map<String,StoragePoolComponent> spComponentMap = new HashMap<>();
    /**
     * Sample caches, one per monitor. Each fetch method rebuilds the objects it owns, and callers
     * skip the request while those objects are non-null and hold data.
     */
    private StorageDataCollectionObject spStatusSdco = null;
    private StorageDataCollectionObject volumeStatusSdco = null;
    private StorageDataCollectionObject spUtilizationSdco = null;
    private StorageDataCollectionObject volumeUtilizationSdco = null;
    /**
     * The two Ethernet objects are always rebuilt together by getBandwidthUsage, so a request for
     * either RX or TX fills both.
     */
    private StorageDataCollectionObject ethernetTxSdco = null;
    private StorageDataCollectionObject ethernetRxSdco = null;
    /**
     * The CPU temperature, system temperature, fan status and disk status objects are recreated
     * together by getEnclosureStats from one Enclosure_Info reply.
     */
    private StorageDataCollectionObject cpuTempSdco = null;
    private StorageDataCollectionObject systemTempSdco = null;
    private StorageDataCollectionObject fanStatusSdco = null;
    private StorageDataCollectionObject diskStatusSdco = null;
    /**
     * Written by getEthernetStatusMonitor on every call. It is never checked as a cache before
     * fetching.
     */
    private StorageDataCollectionObject ethStatusSdco = null;

    /**
     * Performance metrics as monitor name mapped to (entity label mapped to value). Each
     * get...PerformanceMetrics method returns early when its map is non-empty, so all ten monitors
     * of a family share one reply.
     */
    private Map<String, Map<String, Object>> raidMetricsData = new HashMap<>();
    private Map<String, Map<String, Object>> diskMetricsData = new HashMap<>();
    private Map<String, Map<String, Object>> volumeMetricsData = new HashMap<>();
    private Map<String, Map<String, Object>> poolMetricsData = new HashMap<>();
    /**
     * Lookup from disk id to display label used when labelling disk metrics. When a disk id has no
     * entry, the raw id is used as the label.
     */
    private Map<String, String> diskIdVsName = new HashMap<>();
    /**
     * Volume vol_no mapped to vol_label, filled once by getVolumeIdVsNameDetails so volume metrics
     * are labelled by volume name.
     */
    private Map<String, String> volumeIdVsName = new HashMap<>();
    /**
     * Wires in the builder, the error sink and the HTTP/XML helper. Response printing on the
     * helper is toggled here and toggled again at the start of modelRaid.
     */
    public QNAPStorageAPIUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        this.builder = builder;
        sUtil = storageAPIUtil;
        sUtil.toggleResponsePrint();
        this.exception = exception;
    }
    /**
     * Builds the authLogin URL from the configured username and the base64-encoded password and
     * sends it without a session id. It reads authSid from the XML reply into
     * builder.sessionToken. A null or empty reply returns quietly and leaves the token as it was.
     * A failed login is only logged through authPassed and errorValue, so callers cannot tell
     * success from the return.
     */
    public void getSessionForUser() throws Exception {
        String url = builder.url + "/cgi-bin/authLogin.cgi?remme=0&user=" + builder.deviceProps.getProperty("username");
        String password = builder.deviceProps.getProperty("password");
        url = url + "&pwd=" + sUtil.base64Encoder(password);
        String response = sUtil.sendGET(url, null, builder.timeout,null, true);
        if (response == null || response.isEmpty()) {
            return;
        }
        Document doc = sUtil.parseXMLString(response);
        Element root = doc.getDocumentElement();
        NodeList nodeList = root.getChildNodes();
        String authPassed = "";
        // Only direct children of the document element are examined; an authSid nested deeper
        // would not set the token.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node eleNode = nodeList.item(i);
            switch (eleNode.getNodeName()) {
                case "authSid":
                    // The session id arrives as CDATA, so getCDATAFromNode is used instead of
                    // getTextContent.
                    builder.sessionToken = sUtil.getCDATAFromNode(eleNode);
                    break;
                case "authPassed":
                    authPassed = eleNode.getTextContent();
                    break;
                case "errorValue":
                    out.info("QNAP Authentication Error Value : "+eleNode.getTextContent());
                    break;
            }
        }
        out.info("Authentication passed : " + authPassed);
    }

    /**
     * Runs the inventory steps in a fixed order. System info creates and registers the
     * RaidComponent with its counters at "0". The enclosure pass adds drives and raw capacity.
     * Pools must be registered before volumes so volumes can find their parent pool. Volumes add
     * to configured and used capacity, and free capacity is computed last from those totals.
     */
    public StorageObject modelRaid(){
        // The second toggle of the helper's response printing; the first happens in the
        // constructor.
        sUtil.toggleResponsePrint();
        StorageObject obj = new StorageObject(builder, exception);
        RaidComponent raid = getSystemInformation(obj);
        // Set after getSystemInformation has already registered the component under raid.name, so
        // this changes the field without changing the registration key.
        raid.moName = builder.moName;
        getEnclosureDetails(obj, raid);
        getStoragePoolDetails(obj, raid);
        getVolumeDetails(obj, raid);
        getHostDetails(obj);
        // Both operands start as "0", so this parse works even when no volume reported sizes. For
        // example, volumes of 1000 and 400 bytes with 300 and 100 allocated give configured 1400,
        // used 400 and free 1000.
        raid.freeCapacity = (Long.parseLong(raid.configuredCapacity) - Long.parseLong(raid.usedCapacity))+"";
        return obj;
    }
    /**
     * Returns the one PortComponent for a suffix, creating and registering it the first time the
     * suffix is seen. Later ifname, status, speed, ip and mac elements then update that same
     * registered object.
     */
    private PortComponent getPortComponent(String key,StorageObject obj){
        PortComponent port = null;
        if(portComponentMap.containsKey(key)){
            port = portComponentMap.get(key);
        }
        else{
            port = new PortComponent();
            portComponentMap.put(key, port);
            obj.registerComponent(key, port);
        }
        return port;

    }
    /**
     * Fetches the sysinfo reply and fills a new RaidComponent. It also registers a MemoryComponent
     * per memory slot and a PortComponent per interface on obj. The counters start at "0" so later
     * steps can add to them with Long.parseLong. The component is registered at the end under its
     * name, whatever the fetch did.
     */
    private RaidComponent getSystemInformation(StorageObject obj) {
        RaidComponent raid = new RaidComponent();
        raid.vendor = "QNAP";
        raid.manufacturer = "QNAP";
        raid.noOfDrives = "0";
        raid.rawCapacity = "0";
        raid.configuredCapacity = "0";
        raid.usedCapacity = "0";
        try {
            String url = builder.url+"/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=1&sid="+builder.sessionToken;
            String systemInfoResponse = sUtil.sendGET(url, null, builder.timeout,null, true);
            // Stays null for a null or empty reply, which skips all parsing; the raid is still
            // named and registered below.
            Document systemInfoDoc = null;
            if (systemInfoResponse != null && !systemInfoResponse.isEmpty()) {
                systemInfoDoc = sUtil.parseXMLString(systemInfoResponse);
            }
            if (systemInfoDoc != null) {
                Element rootElement = systemInfoDoc.getDocumentElement();
                // Model, firmware and the root walk each have their own handling, so a failure
                // reading the model does not stop the firmware lookup.
                try {
                    NodeList modelListIter = rootElement.getElementsByTagName("model");
                    for (int i = 0; i < modelListIter.getLength(); i++) {
                        // Once a model is set, later model elements are skipped, so the first one
                        // carrying displayModelName wins.
                        if (raid.model == null || raid.model.isEmpty()) {
                            Node modelListnode = modelListIter.item(i);
                            if (modelListnode.hasChildNodes()) {
                                NodeList modelChildList = modelListnode.getChildNodes();
                                for (int j = 0; j < modelChildList.getLength(); j++) {
                                    Node modelnode = modelChildList.item(j);
                                    if ("displayModelName".equals(modelnode.getNodeName())) {
                                        raid.model = sUtil.getCDATAFromNode(modelnode);
                                        // Stops at the first displayModelName inside this model
                                        // element.
                                        break;
                                    }
                                }
                            }
                        } 
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addParserException(raid.getComponentType(), ex.getMessage());
                }
                try {
                    NodeList firmwareListIter = rootElement.getElementsByTagName("firmware");
                    for (int i = 0; i < firmwareListIter.getLength(); i++) {
                        // Same first-wins rule as the model: only the first firmware element that
                        // has a version child sets raid.version.
                        if (raid.version == null || raid.version.isEmpty()) {
                            Node firmwareListnode = firmwareListIter.item(i);
                            if (firmwareListnode.hasChildNodes()) {
                                NodeList firmwareChildList = firmwareListnode.getChildNodes();
                                for (int j = 0; j < firmwareChildList.getLength(); j++) {
                                    Node firmwarenode = firmwareChildList.item(j);
                                    if ("version".equals(firmwarenode.getNodeName())) {
                                        raid.version = sUtil.getCDATAFromNode(firmwarenode);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addParserException(raid.getComponentType(), ex.getMessage());
                }
                // Each child of every root element is matched by name. Known fields go to the
                // raid, and ifname/eth_ families go to ports.
                NodeList rootListIter = rootElement.getElementsByTagName("root");
                for (int k = 0; k < rootListIter.getLength(); k++) {
                    Node rootListNode = rootListIter.item(k);
                    if (rootListNode.hasChildNodes()) {
                        NodeList rootChildList = rootListNode.getChildNodes();
                        for (int j = 0; j < rootChildList.getLength(); j++) {
                            Node rootNode = rootChildList.item(j);
                            switch (rootNode.getNodeName()) {
                                case "cpu_model":{
                                    // additionalData is created lazily here and in the other
                                    // components, so entries from different elements accumulate in
                                    // one map.
                                    raid.additionalData = (raid.additionalData == null) ? new HashMap<>() : raid.additionalData;
                                    raid.additionalData.put("cpu_model", rootNode.getTextContent());
                                    break;
                                }
                                case "server_name":
                                    raid.name = rootNode.getTextContent();
                                    break;
                                case "serial_number":
                                    raid.serialNumber = rootNode.getTextContent();
                                    break;
                                case "BusType":
                                    raid.systemInterface = rootNode.getTextContent();
                                    break;
                                // One MemoryComponent is built per mem_slot_info element from its
                                // children.
                                case "mem_slot_info":
                                    if (rootNode.hasChildNodes()) {
                                        NodeList memoryInfoList = rootNode.getChildNodes();
                                        MemoryComponent memoryObj = new MemoryComponent();
                                        for (int i = 0; i < memoryInfoList.getLength(); i++) {
                                            Node memoryNode = memoryInfoList.item(i);
                                            switch (memoryNode.getNodeName()) {
                                                case "mem_slot_id":
                                                    memoryObj.id = memoryNode.getTextContent();
                                                    break;
                                                case "mem_channel_id":
                                                    // Concatenates the id read so far with the channel,
                                                    // so the result depends on mem_slot_id coming first.
                                                    // Slot 1 and channel 0 give "1_0"; if the channel
                                                    // came first the name would begin with "null_".
                                                    memoryObj.name = memoryObj.id + "_" + memoryNode.getTextContent();
                                                    break;
                                                case "mem_dimm_size":
                                                    // Scales the reported size by 1024×1024; 4096
                                                    // becomes 4294967296. A non-numeric value throws
                                                    // here, and the exception leaves the whole root walk
                                                    // for the outer catch.
                                                    long size = Long.parseLong(memoryNode.getTextContent()) * 1024 * 1024;
                                                    memoryObj.capacity = size+"";
                                                    break;
                                                case "mem_dimm_manufacturer":
                                                    // Replaces any existing additionalData on this
                                                    // memory component, so the manufacturer is the only
                                                    // entry it holds.
                                                    memoryObj.additionalData = new HashMap<>();
                                                    memoryObj.additionalData.put("manufacturer", memoryNode.getTextContent());
                                                    break;
                                            }
                                        }
                                        // Slots that never reported mem_slot_id are built but
                                        // never registered.
                                        if(memoryObj.id != null){
                                            obj.registerComponent(memoryObj.id, memoryObj);
                                        }
                                    }
                                    break;
                                default:
                                    // For element ifnameN the suffix N is the port key. The name
                                    // is only taken when it is not blank, so an empty ifname
                                    // leaves any earlier name.
                                    if(rootNode.getNodeName().startsWith("ifname")){
                                        String key = rootNode.getNodeName().replace("ifname", "");
                                        String textContent = rootNode.getTextContent();
                                        PortComponent port = getPortComponent(key,obj);
                                        if(textContent != null && !textContent.trim().isEmpty()){
                                            port.name = textContent;
                                        }
                                    }
                                    else if(rootNode.getNodeName().startsWith("eth_")){
                                        String key = rootNode.getNodeName().replace("eth_", "");
                                        String textContent = rootNode.getTextContent();
                                        if(key.startsWith("status")){
                                            String portId = key.replace("status", "");
                                            PortComponent port = getPortComponent(portId,obj);
                                            port.id = portId;
                                            // Only "0" and "1" are mapped; any other value leaves
                                            // the port status unchanged.
                                            if("0".equals(textContent)){
                                                port.status= "Disconnect";
                                            }
                                            else if("1".equals(textContent)){
                                                port.status= "Connect";    
                                            }
                                        }
                                        else if(key.startsWith("max_speed")){
                                            String portId = key.replace("max_speed", "").trim();
                                            PortComponent port = getPortComponent(portId,obj);
                                            port.id = portId;
                                            port.speed= textContent;
                                        }
                                        else if(key.startsWith("ip") && !key.startsWith("ipv6")){
                                            String portId = key.replace("ip", "").trim();
                                            PortComponent port = getPortComponent(portId,obj);
                                            port.id = portId;
                                            // The IP address becomes the port name only while no
                                            // ifname value has named the port. A later ifname with
                                            // text still replaces it.
                                            if(port.name == null || port.name.trim().isEmpty()){
                                                port.name = textContent;
                                            }
                                        }
                                        else if(key.startsWith("mac")){
                                            String portId = key.replace("mac", "").trim();
                                            PortComponent port = getPortComponent(portId,obj);
                                            port.id = portId;
                                            port.macAddress = textContent;
                                        }
                                        
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(raid.getComponentType(), ex.getMessage());
        }
        // Name fallback chain: server_name from the reply, then the managed object's display name,
        // then deviceProps "name". String.valueOf turns a missing property into the text "null".
        raid.name = (raid.name == null) ? ((builder.moDisplayName == null) ?String.valueOf(builder.deviceProps.get("name")): builder.moDisplayName) : raid.name;
        obj.registerComponent(raid.name, raid);
        return raid;
    }
    /**
     * Works in two passes. The extra_enc_index reply lists enclosure rows, and each becomes a
     * registered ChassisComponent while its id is added to a comma list. One Enclosure_Info
     * request for all ids then adds details, fans and disks to those chassis. RAID groups are read
     * last with the same id list. Failures at any level are recorded without stopping the other
     * enclosures.
     */
    private void getEnclosureDetails(StorageObject obj, RaidComponent raid) {
        try {
            String url = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_enc_index=1&sid="+builder.sessionToken;
            String enclosureIdResponse = sUtil.sendGET(url, null, builder.timeout,null, true);
            // Collects ids as "1,2," during the index pass; the trailing comma is removed before
            // the ids are used in a URL.
            String commaSeperatedEnclosureId = "";
            if (enclosureIdResponse != null) {
                Document enclosureIdDoc = sUtil.parseXMLString(enclosureIdResponse);
                if (enclosureIdDoc != null) {
                    NodeList enclosureIndexList = enclosureIdDoc.getElementsByTagName("Enclosure_Index");
                    for (int j = 0; j < enclosureIndexList.getLength(); j++) {
                        Node enclosureIndexNode = enclosureIndexList.item(j);
                        NodeList enclosureChildNodeList = enclosureIndexNode.getChildNodes();
                        for (int i = 0; i < enclosureChildNodeList.getLength(); i++) {
                            Node enclosureChildNode = enclosureChildNodeList.item(i);
                            // Rows are matched without regard to case, unlike the exact-case
                            // matches used elsewhere.
                            if (enclosureChildNode.getNodeName().equalsIgnoreCase("row")) {
                                ChassisComponent chassis = new ChassisComponent();
                                NodeList rowNodeList = enclosureChildNode.getChildNodes();
                                for (int k = 0; k < rowNodeList.getLength(); k++) {
                                    Node rowNode = rowNodeList.item(k);
                                    switch (rowNode.getNodeName()) {
                                        case "enclosureID":
                                            chassis.id = rowNode.getTextContent().trim();
                                            // Registered as soon as the id is read; enclName and
                                            // enclModel seen later in the same row update the
                                            // already registered object.
                                            obj.registerComponent(chassis.id, chassis);
                                            chassisComponentMap.put(chassis.id, chassis);
                                            commaSeperatedEnclosureId += chassis.id + ",";
                                            break;
                                        case "enclName":
                                            chassis.name = rowNode.getTextContent().trim();
                                            break;
                                        case "enclModel":
                                            chassis.model = rowNode.getTextContent().trim();
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                // With no enclosure ids, the detail request and the RAID group lookup are both
                // skipped.
                if(commaSeperatedEnclosureId.length()>0){
                    // Removes the trailing comma: "1,2," becomes "1,2".
                    commaSeperatedEnclosureId = commaSeperatedEnclosureId.substring(0, commaSeperatedEnclosureId.length()-1);
                    String enclosureInfoURL = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&Enclosure_Info=1&enclosureID="+commaSeperatedEnclosureId+"&sid="+builder.sessionToken;
                    String enclosureResponse = sUtil.sendGET(enclosureInfoURL, null,builder.timeout,null, true);
                    if (enclosureResponse != null && !enclosureResponse.isEmpty()) {
                            Document doc = sUtil.parseXMLString(enclosureResponse);
                            Element root = doc.getDocumentElement();
                            NodeList enclosureInfoNodeList = root.getElementsByTagName("Enclosure_Info");
                            // Each Enclosure_Info block describes one enclosure. Its fields only
                            // apply once the block's enclosureID has been read, which is why
                            // chassis starts as null.
                            for (int i = 0; i < enclosureInfoNodeList.getLength(); i++) {
                                Node rootNode = enclosureInfoNodeList.item(i);
                                ChassisComponent chassis = null;
                                NodeList enclosureNodeList = rootNode.getChildNodes();
                                for (int j = 0; j < enclosureNodeList.getLength(); j++) {
                                    // The handling is per child, so one bad field records its
                                    // error and the loop moves to the next element.
                                    try {
                                        Node enclosureNode = enclosureNodeList.item(j);
                                        String nodeName = enclosureNode.getNodeName();
                                        String textContent = enclosureNode.getTextContent();
                                        if (textContent != null && !textContent.isEmpty()) {
                                            // The chassis == null check lets enclosureID take
                                            // effect only once per block, which stops the rescan
                                            // below from repeating.
                                            if (nodeName.equals("enclosureID") && chassis == null) {
                                                // Reuses the chassis from the index pass when the id
                                                // matches. Its name is reset to the id and is only
                                                // replaced again if this block has a non-empty
                                                // enclName.
                                                chassis = chassisComponentMap.getOrDefault(textContent, new ChassisComponent());
                                                chassis.id = textContent;
                                                chassis.name = textContent;
                                                obj.registerComponent(chassis.id, chassis);
                                                chassisComponentMap.put(chassis.id, chassis);
                                                // Setting j to -1 restarts the scan at index 0 after
                                                // the increment. Fields that came before enclosureID
                                                // in the block are then applied now that the chassis
                                                // is known.
                                                j=-1;
                                            } else if (chassis != null) {
                                                if (nodeName.equals("enclName") && !textContent.isEmpty()) {
                                                    chassis.name = textContent;
                                                } else if (nodeName.equals("BusType")){
                                                    chassis.additionalData = (chassis.additionalData == null) ? new HashMap<>() : chassis.additionalData;
                                                    chassis.additionalData.put("BusType", textContent);
                                                }  else if (nodeName.equals("enclosureSlot")){
                                                    chassis.additionalData = (chassis.additionalData == null) ? new HashMap<>() : chassis.additionalData;
                                                    chassis.additionalData.put("enclosureSlot", textContent);
                                                }  else if (nodeName.equals("serialNum")){
                                                    chassis.serialNumber = textContent;
                                                }  else if (nodeName.equals("bios_version")){
                                                    chassis.additionalData = (chassis.additionalData == null) ? new HashMap<>() : chassis.additionalData;
                                                    chassis.additionalData.put("bios_version", textContent);
                                                }  else if (nodeName.equals("CPUTemp")){
                                                    chassis.additionalData = (chassis.additionalData == null) ? new HashMap<>() : chassis.additionalData;
                                                    chassis.additionalData.put("CPUTemp", textContent);
                                                }  else if (nodeName.equals("SystemTemp")){
                                                    chassis.additionalData = (chassis.additionalData == null) ? new HashMap<>() : chassis.additionalData;
                                                    chassis.additionalData.put("SystemTemp", textContent);
                                                }  else if (nodeName.startsWith("FanStatus")){
                                                    try{
                                                        String fanId = nodeName.replace("FanStatus", "");
                                                        String fanKey = chassis.id+"_"+fanId;
                                                        HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                        fan.id = fanKey;
                                                        fan.name = "Fan " + nodeName.replace("FanStatus", "");
                                                        fan.hardwareType =2L;
                                                        // A non-numeric status throws here, but the local
                                                        // catch records it and the rest of the block
                                                        // continues.
                                                        fan.status = getStatus(Integer.parseInt(textContent));
                                                        fan.parentName = chassis.name;
                                                        fan.parentComponentType = 4;
                                                        obj.registerComponent(fanKey, fan);
                                                        hardwareComponentMap.put(fanKey, fan);
                                                    }
                                                    catch(Exception ex){
                                                        out.throwing(ex);
                                                        exception.addParserException(5, ex.getMessage());
                                                    }
                                                }  else if (nodeName.startsWith("FanRPM")){
                                                    try{
                                                        String fanId = nodeName.replace("FanRPM", "");
                                                        String fanKey = chassis.id+"_"+fanId;
                                                        HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                        fan.id = fanKey;
                                                        fan.hardwareType =2L;
                                                        fan.name = "Fan " + nodeName.replace("FanRPM", "");
                                                        fan.currentValue = textContent;
                                                        fan.parentName = chassis.name;
                                                        fan.parentComponentType = 4;
                                                        obj.registerComponent(fanKey, fan);
                                                        hardwareComponentMap.put(fanKey, fan);
                                                    }
                                                    catch(Exception ex){
                                                        out.throwing(ex);
                                                        exception.addParserException(5, ex.getMessage());
                                                    }
                                                }  else if (nodeName.startsWith("PCIe")){
                                                    try{
                                                        String fanID = nodeName.replace("PCIe", "");
                                                        if(nodeName.endsWith("FanStatus")){
                                                            fanID = fanID.replace("FanStatus", "");
                                                            String fanKey = chassis.id+"_"+fanID;
                                                            HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                            fan.id = fanKey;
                                                            fan.name = "PCIe Fan "+fanID;
                                                            fan.parentName = chassis.name;
                                                            fan.parentComponentType = 4;
                                                            fan.status = getStatus(Integer.parseInt(textContent));
                                                            fan.hardwareType =2L;
                                                            obj.registerComponent(fanKey, fan);
                                                            hardwareComponentMap.put(fanKey, fan);
                                                        }
                                                        else if (nodeName.endsWith("FanRPM")){
                                                            fanID = fanID.replace("FanRPM", "");
                                                            String fanKey = chassis.id+"_"+fanID;
                                                            HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                            fan.id = fanKey;
                                                            fan.name = "PCIe Fan "+fanID;
                                                            fan.parentName = chassis.name;
                                                            fan.parentComponentType = 4;
                                                            fan.currentValue = textContent;
                                                            fan.hardwareType =2L;
                                                            obj.registerComponent(fanKey, fan);
                                                            hardwareComponentMap.put(fanKey, fan);
                                                        }
                                                    }
                                                    catch(Exception ex){
                                                        out.throwing(ex);
                                                        exception.addParserException(5, ex.getMessage());
                                                    }
                                                }  else if (nodeName.startsWith("Disk_Info")){
                                                    NodeList diskNodeList = enclosureNode.getChildNodes();
                                                    if(diskNodeList != null){
                                                        chassis.additionalData = (chassis.additionalData == null) ? new HashMap<>() : chassis.additionalData;
                                                        chassis.additionalData.put("diskCount", diskNodeList.getLength());
                                                        raid.noOfDrives = (Integer.parseInt(raid.noOfDrives) + diskNodeList.getLength())+"";
                                                        for (int k = 0; k < diskNodeList.getLength(); k++) {
                                                            Node diskrowNode = diskNodeList.item(k);
                                                            out.info("diskrowNode : " + diskrowNode.getNodeName());
                                                            // Each row's children describe one disk; the chassis
                                                            // is passed so the disk records the chassis name as
                                                            // its parent.
                                                            getDiskDetails(obj,raid,chassis,diskrowNode.getChildNodes());
                                                        }
                                                    }
                                                }
                                            }
                                            
                                        }
                                    } catch (Exception ex) {
                                        out.throwing(ex);
                                        exception.addParserException(4, ex.getMessage());
                                    }
                                }
                            }
                        }
                        // Runs after every enclosure block has been read, so the RAID groups can
                        // take their parent names from the chassis already filled. Its own catch
                        // keeps a RAID failure from being reported as an enclosure failure.
                        try{
                            getRaidGroupDetails(obj,commaSeperatedEnclosureId);
                        }
                        catch(Exception ex){
                            out.throwing(ex);
                            exception.addParserException(19, ex.getMessage());
                        }
                } 
            }
        } catch (Exception ex) {
           out.throwing(ex);
            exception.addParserException(4, ex.getMessage());
        }
    }
    /**
     * First asks each enclosure for its raidIDs and creates or updates one DiskPoolComponent per
     * id, parented to that enclosure. Then a single Raid_Info request for all collected ids fills
     * capacities, status, RAID level and disk counts. A failure for one enclosure is recorded and
     * the loop goes on to the next one.
     */
    private void getRaidGroupDetails(StorageObject obj,String commaSeperatedEnclosureId) {
        try {
            String raidId = "";
            // "1,2" produces two per-enclosure requests.
            for(String enclosureId:commaSeperatedEnclosureId.split(",")){
                try{
                    String grpUrl = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&Raid_Info=1&sid="+builder.sessionToken+"&enclosureID="+enclosureId;
                    String enclosureGrpResponse = sUtil.sendGET(grpUrl, null, builder.timeout,null, true);
                    Document doc = sUtil.parseXMLString(enclosureGrpResponse);
                    NodeList raidGrpIdList = doc.getElementsByTagName("raidID");
                    for (int i = 0; i < raidGrpIdList.getLength(); i++) {
                        Node raidGrpIdNode = raidGrpIdList.item(i);
                        String raidGrpId = raidGrpIdNode.getTextContent();
                        // If two enclosures report the same raidID, one component is kept and its
                        // parent fields end up pointing at the enclosure handled last.
                        DiskPoolComponent dpo = dpComponentMap.getOrDefault(raidGrpId, new DiskPoolComponent());
                        dpo.id = raidGrpId;
                        dpo.parentId = enclosureId;
                        dpo.parentComponentType = 4;
                        // When the enclosure is not in the map, parentName stays as it was and
                        // only the parent id and type are set.
                        ChassisComponent chassis = chassisComponentMap.getOrDefault(enclosureId, null);
                        if(chassis != null){
                            dpo.parentName = chassis.name;
                        }
                        obj.registerComponent(raidGrpId, dpo);
                        dpComponentMap.put(raidGrpId, dpo);
                        // Builds "1,2," from the ids found; the trailing comma is stripped after
                        // the loop.
                        raidId = raidId+ raidGrpIdNode.getTextContent() + ",";
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addParserException(19, ex.getMessage());
                }

            }
            raidId = (raidId.endsWith(",")) ? raidId.substring(0, raidId.length() - 1) : raidId;
            // With no RAID groups found, the detail request is skipped instead of being sent with
            // an empty raidID.
            if(raidId == null || raidId.isEmpty()){
                return;
            }
            String url = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&Raid_Info=1&sid="+builder.sessionToken+"&raidID="+raidId;
           
            String response = sUtil.sendGET(url, null, builder.timeout,null, true);
            if (response == null || response.isEmpty()) {
                return;
            }
            Document doc = sUtil.parseXMLString(response);
            NodeList raidInfoList = doc.getElementsByTagName("Raid_Info");
            for (int i = 0; i < raidInfoList.getLength(); i++) {
                Node raidInfoNode = raidInfoList.item(i);
                NodeList raidInfoRowList = raidInfoNode.getChildNodes();
                for (int j = 0; j < raidInfoRowList.getLength(); j++) {
                    Node raidGrpRowNode = raidInfoRowList.item(j);
                    NodeList raidGrpDetailsList = raidGrpRowNode.getChildNodes();
                    
                    DiskPoolComponent dpo = null;
                    for(int k=0; k < raidGrpDetailsList.getLength(); k++){
                        try {
                            Node raidGrpNode = raidGrpDetailsList.item(k);
                            String nodeName = raidGrpNode.getNodeName();
                            String textContent = raidGrpNode.getTextContent();
                            if (nodeName == null || nodeName.trim().isEmpty()) {
                                continue;
                            }
                            nodeName = nodeName.trim();
                            // Blank values are skipped before the switch, so the comma splits
                            // below never see an empty string.
                            if (textContent == null || textContent.trim().isEmpty()) {
                                continue;
                            }
                            textContent = textContent.trim();
                            // A raidID starts a new group. The disk count is reset so the pd_list
                            // and spare_hd_list counts that follow are summed from 0.
                            if(nodeName.equals("raidID")){
                                dpo = dpComponentMap.getOrDefault(textContent, new DiskPoolComponent());
                                dpo.no_of_disks = 0;
                                // Uses the id stored on the component by the per-enclosure pass to
                                // form the display name.
                                dpo.name = "Raid "+dpo.id;
                                obj.registerComponent(dpo.id, dpo);
                                dpComponentMap.put(dpo.id, dpo);
                                k = 0;
                            }
                            else if(dpo != null){
                                switch(nodeName){
                                    case "capacity":
                                        // The sizes arrive as human-readable text and are
                                        // converted to bytes by the helper.
                                        dpo.totalcapacity = sUtil.convertReadableSizeToBytes(textContent);
                                        break;
                                    case "allocated": 
                                        dpo.usedcapacity = sUtil.convertReadableSizeToBytes(textContent);
                                        break;
                                    case "freesize":
                                        dpo.freecapacity = sUtil.convertReadableSizeToBytes(textContent);
                                        break;
                                    case "status":
                                        dpo.status = getStatus(Integer.parseInt(textContent));
                                        break;
                                    case "pd_list":
                                        // Counts list entries: a pd_list of "0,1,2" adds 3, and a
                                        // spare_hd_list of "3" then adds 1, giving no_of_disks 4.
                                        // The online and spare counts are also kept apart in
                                        // additionalData.
                                        dpo.no_of_disks = dpo.no_of_disks + (textContent.split(",").length);
                                        dpo.additionalData = (dpo.additionalData == null) ? new HashMap<>() : dpo.additionalData;
                                        dpo.additionalData.put("online_disk_Count", textContent.split(",").length);
                                        break;
                                    case "spare_hd_list":
                                        dpo.no_of_disks = dpo.no_of_disks + (textContent.split(",").length);
                                        dpo.additionalData = (dpo.additionalData == null) ? new HashMap<>() : dpo.additionalData;
                                        dpo.additionalData.put("spare_disk_Count", textContent.split(",").length);
                                        break;
                                    case "raid_level":
                                        dpo.additionalData = (dpo.additionalData == null) ? new HashMap<>() : dpo.additionalData;
                                        dpo.additionalData.put("raid_level", textContent);
                                        break;
                                }
                            }
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(19, ex.getMessage());
                        } 
                    }
                    
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(19, ex.getMessage());
        }
    }
    /**
     * Fills one DiskComponent from the children of a single disk row and registers it under hd_no
     * as soon as that is seen. Later fields update the registered object in place. It also adds
     * the disk's bytes to raid.rawCapacity and may reduce raid.noOfDrives. Each field is handled
     * on its own, so one bad value skips only that field.
     */
    private void getDiskDetails(StorageObject obj, RaidComponent raid, ChassisComponent chassis, NodeList diskNodeList) {
        DiskComponent disk = new DiskComponent();
        for (int i = 0; i < diskNodeList.getLength(); i++) {
            try {
                Node diskNode = diskNodeList.item(i);
                String textContent = diskNode.getTextContent();
                // Empty values are skipped, except disk_path, whose emptiness carries meaning for
                // the drive count and online status.
                if ((textContent == null || textContent.isEmpty()) && !diskNode.getNodeName().equals("disk_path")) {
                    continue;
                }
                textContent = textContent.trim();
                switch (diskNode.getNodeName()) {
                    case "hd_no":
                        disk.id = textContent;
                        disk.name = textContent;
                        disk.parentComponentType = 4;
                        disk.parentName = chassis.name;
                        // Default events are turned off for disks created here.
                        disk.generateDefaultEvent = false;
                        obj.registerComponent(textContent, disk);
                        break;
                    case "hd_type":
                        disk.model = textContent;
                        break;
                    case "capacity_bytes":
                        disk.rawCapacity = textContent;
                        disk.configuredCapacity = textContent;
                        // Adds this disk's bytes to the array total; two disks of 4000000000000
                        // bytes raise rawCapacity from "0" to "8000000000000".
                        raid.rawCapacity = (Long.parseLong(raid.rawCapacity) + Long.parseLong(textContent))+"";
                        break;
                    case "hd_locate": {
                        // Replaces any earlier additionalData, so slot is the only extra entry a
                        // disk carries.
                        disk.additionalData = new HashMap<>();
                        disk.additionalData.put("slot", textContent);
                        break;
                    }
                    case "hd_status":
                        disk.healthStatus = getStatus(Integer.parseInt(textContent));
                        // A status of -9 selects diskOnlineStatus[1]; any other parsed status
                        // selects [0]. The health text comes from the shared getStatus table.
                        disk.onlineStatus = textContent.equals("-9") ? disk.diskOnlineStatus[1] : disk.diskOnlineStatus[0];
                        break; //"RW_ERROR"
                    case "hd_global_spare":
                        // Order matters: a global spare flag of "1" selects diskOnlineStatus[2],
                        // but an hd_status element that comes after it resets the online status.
                        disk.onlineStatus = (textContent.equals("1")) ? disk.diskOnlineStatus[2] : disk.onlineStatus;
                        break;
                    case "hd_temp":
                        disk.temperature = textContent;
                        break;
                    case "hd_speed":
                        disk.speed = textContent;
                        break;
                    case "hdd_type":
                        disk.diskType = textContent;
                        break;
                    case "hd_revision":
                        disk.firmwareVersion = textContent;
                        break;
                    case "disk_path":
                        // An empty disk_path selects diskOnlineStatus[2] and takes one off the
                        // drive count that the Disk_Info row count added for this row.
                        disk.onlineStatus = (textContent.isEmpty()) ? disk.diskOnlineStatus[2] : disk.onlineStatus;
                        raid.noOfDrives = (textContent.isEmpty()) ? (Integer.parseInt(raid.noOfDrives) - 1)+"" : raid.noOfDrives;
                        break;
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addParserException(7, ex.getMessage());
            }
        }
    }
    /**
     * Gets all pool ids as "1,2" from getPoolId and returns early when there are none. It then
     * fetches Pool_Info for all of them in one request. Each row becomes a StoragePoolComponent
     * registered under its poolID and stored in spComponentMap for getVolumeDetails. A field error
     * is recorded and the other fields still load.
     */
    private void getStoragePoolDetails(StorageObject obj, RaidComponent raid) {
        String poolId = getPoolId();
        if (poolId == null || poolId.isEmpty()) {
            return;
        }
        try {
            String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Pool_Info=1&poolID=" + poolId + "&sid="
                    + builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList poolIndex = doc.getElementsByTagName("Pool_Index");
            for (int i = 0; i < poolIndex.getLength(); i++) {
                Node poolIndexNode = poolIndex.item(i);
                NodeList poolRowList = poolIndexNode.getChildNodes();
                for (int j = 0; j < poolRowList.getLength(); j++) {
                    Node poolRowNode = poolRowList.item(j);
                    NodeList poolDetailsList = poolRowNode.getChildNodes();
                    StoragePoolComponent pool = new StoragePoolComponent();
                    for (int k = 0; k < poolDetailsList.getLength(); k++) {
                        try {
                            Node poolNode = poolDetailsList.item(k);
                            String nodeName = poolNode.getNodeName();
                            String textContent = poolNode.getTextContent();
                            if (nodeName == null || nodeName.trim().isEmpty()) {
                                continue;
                            }
                            nodeName = nodeName.trim();
                            if (textContent == null || textContent.trim().isEmpty()) {
                                continue;
                            }
                            textContent = textContent.trim();
                            switch (nodeName) {
                                case "poolID":
                                    // Keeps an id that was already set, so a pool_uuid that came
                                    // before poolID stays the id; the registration and map keys
                                    // are always the poolID text.
                                    pool.id = (pool.id == null) ? textContent : pool.id;
                                    pool.name = "Pool " + textContent;
                                    // Starts the volume count at "0"; getVolumeDetails increments
                                    // it for each volume that names this pool.
                                    pool.no_volumes = "0";
                                    obj.registerComponent(textContent, pool);
                                    spComponentMap.put(textContent, pool);
                                    break;
                                case "pool_status":
                                    // The numeric pool status becomes a label through
                                    // getStoragePoolStatus and is stored in additionalData instead
                                    // of a status field.
                                    String status = getStoragePoolStatus(textContent);
                                    pool.additionalData = (pool.additionalData == null) ? new HashMap<>()
                                            : pool.additionalData;
                                    pool.additionalData.put("status", status);
                                    break;
                                case "capacity_bytes":
                                    // "--" in any capacity field is stored as "0", so the pool's
                                    // capacities always hold digits or the raw reported value.
                                    pool.totalCapacity = (textContent.equals("--")) ? "0" : textContent;
                                    break;
                                case "allocated_bytes":
                                    pool.usedCapacity = (textContent.equals("--")) ? "0" : textContent;
                                    break;
                                case "freesize_bytes":
                                    pool.freeCapacity = (textContent.equals("--")) ? "0" : textContent;
                                    break;
                                case "pool_uuid":
                                    // Replaces the poolID-based id with the UUID, but the
                                    // component stays registered under the poolID key.
                                    pool.id = textContent;
                                    break;
                            }
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(8, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(8, ex.getMessage());
        }
    }
    /**
     * Fetches Volume_Info and registers one VolumeComponent per row under vol_no. It adds each
     * volume's capacity and allocated bytes to the RaidComponent totals that modelRaid uses for
     * free capacity. A poolID field links the volume to a pool that getStoragePoolDetails must
     * already have put into spComponentMap.
     */
    private void getVolumeDetails(StorageObject obj,RaidComponent raid) {
        try{
            String url = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&Volume_Info=1&volumeID=0&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout,null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList volumeInfoList = doc.getElementsByTagName("Volume_Info");
            for (int i = 0; i < volumeInfoList.getLength(); i++) {
                Node volumeInfoNode = volumeInfoList.item(i);
                NodeList VolumeRowList = volumeInfoNode.getChildNodes();
                for (int j = 0; j < VolumeRowList.getLength(); j++) {
                    Node volumeRowNode = VolumeRowList.item(j);
                    NodeList volumeDetailsList = volumeRowNode.getChildNodes();
                    VolumeComponent volume= new VolumeComponent();
                    for (int k = 0; k < volumeDetailsList.getLength(); k++) {
                        try {
                            Node volumeNode = volumeDetailsList.item(k);
                            String nodeName = volumeNode.getNodeName();
                            String textContent = volumeNode.getTextContent();
                            if (nodeName == null || nodeName.trim().isEmpty()) {
                                continue;
                            }
                            nodeName = nodeName.trim();
                            if (textContent == null || textContent.trim().isEmpty()) {
                                continue;
                            }
                            textContent = textContent.trim();
                            switch(nodeName){
                                case "vol_no":
                                    volume.id = textContent;
                                    // Registered when vol_no is read; an LV_UUID later in the row
                                    // changes volume.id but not this registration key.
                                    obj.registerComponent(volume.id, volume);
                                    break;
                                case "vol_label":
                                    volume.name = textContent;
                                    break;
                                case "raid_level":
                                    volume.additionalData = (volume.additionalData == null) ? new HashMap<>() : volume.additionalData;
                                    volume.additionalData.put("raid_level", textContent);
                                    break;
                                case "capacity_bytes":
                                    volume.totalCapacity = textContent;
                                    // Running sum over all volumes: 1000 plus 400 gives "1400". A
                                    // non-numeric size throws and is recorded for this field only.
                                    raid.configuredCapacity = (Long.parseLong(raid.configuredCapacity) + Long.parseLong(volume.totalCapacity))+"";
                                    break;
                                case "freesize_bytes":
                                    volume.freeCapacity = textContent;
                                    break;
                                case "allocated_bytes":
                                    volume.usedCapacity = textContent;
                                    raid.usedCapacity = (Long.parseLong(raid.usedCapacity) + Long.parseLong(textContent))+"";
                                    break;
                                case "vol_status":
                                    volume.status = getStatus(Integer.parseInt(textContent));
                                    break;
                                case "vol_mount_path":
                                    volume.additionalData = (volume.additionalData == null) ? new HashMap<>() : volume.additionalData;
                                    volume.additionalData.put("vol_mount_path", textContent);
                                    break;
                                case "LV_UUID":
                                    volume.id = textContent;
                                    break;
                                case "poolID":
                                    // When the pool was not loaded, the volume is left without a
                                    // parent and no pool count changes.
                                    StoragePoolComponent pool = spComponentMap.getOrDefault(textContent, null);
                                    if(pool!=null){
                                        // The count is kept as a string, so "0" becomes "1" for
                                        // the first volume of the pool.
                                        pool.no_volumes =  (Integer.parseInt(pool.no_volumes)+1)+"";
                                        volume.parentName = pool.name;
                                        volume.parentId = pool.id;
                                        volume.parentComponentType=8;
                                    }
                                    break;
                                case "volume_type":
                                    // Codes missing from this chain, such as "4", keep the
                                    // "UNKNOWN" label.
                                    String type = "UNKNOWN";
                                    if("-1".equals(textContent)){
                                        type = "UNKNOWN";
                                    }
                                    else if("0".equals(textContent)){
                                        type = "Legacy volume";
                                    }
                                    else if("1".equals(textContent)){
                                        type = "LVM data volume";
                                    }
                                    else if("2".equals(textContent)){
                                        type = "Cache volume";
                                    }
                                    else if("3".equals(textContent)){
                                        type = "iSCSI block-based volume";
                                    }
                                    else if("5".equals(textContent)){
                                        type = "CephFS volume";
                                    }
                                    volume.additionalData = (volume.additionalData == null) ? new HashMap<>() : volume.additionalData;
                                    volume.additionalData.put("type", type);
                                    break;
                            }
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(9, ex.getMessage());
                        }
                    }
                }
            }
        } catch(Exception ex){
            out.throwing(ex);
            exception.addParserException(9, ex.getMessage());
        }
    }
    /**
     * Fetches the iSCSI portal settings and creates a HostComponent for each volume listed under
     * VolumeList. The host name comes from ISNSIP and the IQN from targetIQNPrefix. A VolumeList
     * only counts once one of those is known, which the rescans below make order-independent.
     * Hosts are registered under the host name followed by the volume name.
     */
    private void getHostDetails(StorageObject obj) {
        try{
            String url = builder.url+"/cgi-bin/disk/iscsi_portal_setting.cgi?func=extra_get&iSCSI_portal=1&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout,null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList iSCSIPortalList = doc.getElementsByTagName("iSCSIPortal");
            for(int i=0;i<iSCSIPortalList.getLength();i++){
                String hostName = null,iqn=null;
                Node iSCSIPortalNode = iSCSIPortalList.item(i);
                NodeList iSCSIRowList = iSCSIPortalNode.getChildNodes();
                for(int j=0;j<iSCSIRowList.getLength();j++){
                    Node hostNode = iSCSIRowList.item(j);
                    if(hostNode.getNodeName().equals("VolumeList")){
                        // A VolumeList reached before ISNSIP or targetIQNPrefix is passed over
                        // here and picked up again after a rescan.
                        if(hostName != null || iqn != null){
                            NodeList volumeInfoList = hostNode.getChildNodes();
                            for(int k=0;k<volumeInfoList.getLength();k++){
                                Node volumeInfoNode = volumeInfoList.item(k);
                                NodeList volumeList = volumeInfoNode.getChildNodes();
                                HostComponent host = new HostComponent();
                                // Name prefers the ISNSIP value and falls back to the IQN; the IQN
                                // field prefers the IQN and falls back to the host name.
                                host.name = (hostName == null) ? iqn : hostName;
                                host.id = hostName;
                                host.host_iqn = (iqn == null) ? hostName : iqn;
                                host.parentComponentType = 9;
                                for(int l=0;l<volumeList.getLength();l++){
                                    Node volumeNode = volumeList.item(l);
                                    if("volumeName".equals(volumeNode.getNodeName())){
                                        host.parentName = volumeNode.getTextContent();
                                    }
                                    else if("vol_no".equals(volumeNode.getNodeName())){
                                        host.parentId = volumeNode.getTextContent();
                                    }
                                }
                                // Entries without a volumeName are not registered. The key joins
                                // host and volume, so "hostA" with "vol1" gives "hostAvol1"; a
                                // null host name contributes the text "null".
                                if(host.parentName != null){
                                    obj.registerComponent(hostName+host.parentName, host);
                                }
                            }
                        }
                    }
                    else if(hostName == null && hostNode.getNodeName().equals("ISNSIP")){
                        hostName = hostNode.getTextContent();
                        // After ISNSIP the IQN is set to "", which still lets a later
                        // targetIQNPrefix fill it, because that branch accepts an empty IQN.
                        iqn = "";
                        // rescan so a VolumeList seen earlier picks up the host details
                        j=-1;
                    }
                    else if((iqn == null || iqn.isEmpty()) && hostNode.getNodeName().equals("targetIQNPrefix")){
                        iqn = hostNode.getTextContent();
                        if(iqn != null && !iqn.isEmpty()){
                            j=-1;
                        }
                    }
                }
            }
        } catch(Exception ex){
            out.throwing(ex);
            exception.addParserException(6, ex.getMessage());
        }
    }
    /**
     * Maps the device's numeric state codes to fixed labels and is shared by disks, volumes, RAID
     * groups and fans. Codes that are not listed, such as 13 or 23, give "NONE_STATUS". Callers
     * parse the text with Integer.parseInt first, so non-numeric input fails in the caller, not
     * here.
     */
    private String getStatus(int state) {
        String status = "NONE_STATUS";
        switch (state) {
            case -1:
                status = "UNINITIALIZE";
                break;
            case -2:
                status = "NOT_ACTIVE";
                break;
            case -3:
                status = "NOT_MOUNTED";
                break;
            case -4:
                status = "UNKNOWN_ERROR";
                break;
            case -5:
                status = "NOT_EXIST";
                break;
            case -6:
                status = "INVALID";
                break;
            case -7:
                status = "DEGRADED";
                break;
            case -8:
                status = "RAID_DIED";
                break;
            case -9:
                status = "RW_ERROR";
                break;
            case -10:
                status = "QRAID1_RUN";
                break;
            case -11:
                status = "QRAID1_UNMATCH";
                break;
            case -12:
                status = "SATA_NOT_READY";
                break;
            case -13:
                status = "STOPPING";
                break;
            case -14:
                status = "QRAID1_FAILED";
                break;
            case -15:
                status = "DATA_FAILED";
                break;
            case 0:
                status = "READY";
                break;
            case 1:
                status = "INITIALIZING";
                break;
            case 2:
                status = "FORMATTING";
                break;
            case 3:
                status = "SCANNING";
                break;
            case 4:
                status = "CREATING_RAID";
                break;
            case 5:
                status = "REMOVING_RAID";
                break;
            case 6:
                status = "REBUILDING_RAID";
                break;
            case 7:
                status = "SWAPPABLE";
                break;
            case 8:
                status = "NOT_SWAPPABLE";
                break;
            case 9:
                status = "NO_MEDIUM_FOUND";
                break;
            case 10:
                status = "QRAID1";
                break;
            case 11:
                status = "QRAID1_RECOVER";
                break;
            case 12:
                status = "GLOBAL_SPARE";
                break;
            case 15:
                status = "RESYNC";
                break;
            case 16:
                status = "READONLY_RAID";
                break;
            case 17:
                status = "EXPANDING";
                break;
            case 18:
                status = "MIGRATING";
                break;
            case 19:
                status = "RECOVERING_RAID";
                break;
            case 20:
                status = "RESHAPING_RAID";
                break;
            case 21:
                status = "HOT_REPLACING_RAID";
                break;
            case 22:
                status = "WANT_HOT_REPLACING_RAID";
                break;
            case 30:
                status = "ENCLOSURE_MISSING";
                break;
            case 31:
                status = "ENCLOSURE_MIXING";
                break;
            case 40:
                status = "REMOVING_VOLUME";
                break;
            case 41:
                status = "CREATING_SHARE_FOLDERS";
                break;
            case 42:
                status = "RESIZING";
                break;
            case 43:
                status = "POOL_OVER_THRESHOLD";
                break;
            case 44:
                status = "VOLUME_OVER_THRESHOLD";
                break;
            case 45:
                status = "RECLAIMING_VOLUME";
                break;
            case 46:
                status = "SNAPSYNCING";
                break;
            case 47:
                status = "SSD_TRIM_VOLUME";
                break;
            case 48:
                status = "CHANGE_JOURNAL_MODE";
                break;
            case 49:
                status = "RECOVER_PROTECTED";
                break;
            case 50:
                status = "WRITE_CACHE_ERROR";
                break;
            case 51:
                status = "SECURE_ERASE";
                break;
            case 52:
                status = "CONVERTING";
                break;
            case 53:
                status = "ERASE";
                break;
            case 54:
                status = "RECOVERING_SNAPSHOT";
                break;
            case 55:
                status = "ENABLE_QTIER";
                break;
            case 56:
                status = "RAID_SCRUBBING";
                break;
            case 57:
                status = "CREATING_DEFAULT_FOLDERS";
                break;
            case 58:
                status = "SNAPSYNC_WAITINGIMPORT";
                break;
            case 59:
                status = "SNAPSYNC_IMPORTING";
                break;
            case 60:
                status = "SNAPSYNC_IMPORT_ERROR";
                break;
            case 61:
                status = "DETACHING_VOLUME";
                break;
            case 70:
                status = "LOCKING_VOLUME";
                break;
            case 71:
                status = "UNLOCKING_VOLUME";
                break;
            case 72:
                status = "VOLUME_PRIVILEGE";
                break;
            case 73:
                status = "SHRINKING_VOLUME";
                break;
            case 74:
                status = "CONVERTING_TO_THICK";
                break;
            case 75:
                status = "CONVERTING_CACHE";
                break;
            case 76:
                status = "RECOVERING_VAULT_SNAPSHOT";
                break;
            case 77:
                status = "CLONING_VAULT_SNAPSHOT";
                break;
            case 78:
                status = "RECOVERING_IMPORT_SNAPSHOT";
                break;
            case 79:
                status = "CLONING_IMPORT_SNAPSHOT";
                break;
            case 80:
                status = "SED_POOL_VOL_LOCKED";
                break;
            case 81:
                status = "POOL_REMOVING_TIER";
                break;
            case 88:
                status = "SSD_OP_TESTING";
                break;
            case 89:
                status = "CONNECTING";
                break;
            case 90:
                status = "DISCONNECTING";
                break;
            case 91:
                status = "DISCONNECTED";
                break;
            case 92:
                status = "CLOUD_NOT_AVAILABLE";
                break;
            case 93:
                status = "CLOUD_TOO_MANY_REQUESTS";
                break;
            case 94:
                status = "CHANGE_CACHE_SPACE";
                break;
            case 95:
                status = "UNABLE_TO_CONNECT";
                break;
            case 100:
                status = "NVR_DOING_BACKUP2USB";
                break;
            case 200:
                status = "WAIT_FORMAT";
                break;
        }
        return status;
    }
    /**
     * Lists every poolID from extra_pool_index and joins them with commas, so ids 1 and 2 become
     * "1,2". It returns null when none were found. A failure midway returns the ids collected so
     * far and is always recorded as a monitor error, even when called during inventory.
     */
    private String getPoolId() {
        String poolId = "";
        try{
            String url = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_pool_index=1&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList poolIdList = doc.getElementsByTagName("poolID");
            for (int i = 0; i < poolIdList.getLength(); i++) {
                Node poolIdNode = poolIdList.item(i);
                poolId += poolIdNode.getTextContent()+",";
            }
        }
        catch(Exception ex){
           out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        // Drops the trailing comma; an empty accumulator becomes null, which both callers treat as
        // no pools.
        return (poolId.length() > 0) ? poolId.substring(0, poolId.length() - 1) : null;
    }
    /**
     * Turns the pool status code into a label. "0", "-1", "-2" and "-3" have their own labels, and
     * anything else, including null, is "Not Available".
     */
    private String getStoragePoolStatus(String textContent) {
       String status = "Not Available";
       if("0".equals(textContent)){
           status = "Ready";
       }
       else if("-1".equals(textContent)){
           status = "WARNING";
       }
       else if("-2".equals(textContent)){
           status = "NOT_READY";
       }
       else if("-3".equals(textContent)){
           status = "ERROR";
       }
       return status;
    }
    /**
     * Walks the raw Vector, casting each element to PolledData and passing its name to
     * monitordetails. Each element has its own try, so a bad element or a failing monitor is
     * recorded and the rest still run. The returned list only holds the samples that were
     * produced.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        List<StorageDataCollectionObject> sdcoList = new ArrayList<>();
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try{
                PolledData polledData = (PolledData) iter.next();
                String monitor = polledData.getName();
                monitordetails(monitor, sdcoList);
            }
            catch(Exception e){
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return sdcoList;
    }
    /**
     * Sends one monitor name to its data source and adds the resulting sample object to sdcoList.
     * Monitors that share a source reuse the cached sample objects or metric maps, so for example
     * pool status and pool utilization cost one request between them. Unknown names fall through
     * to default and add nothing.
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
        
        switch (monitor) {
            case "Storagepool_Utilization":
                try{
                    //Storagepool_Utilization
                    getStoragePoolStats();
                    // Null or empty samples are never added, so a failed fetch simply leaves this
                    // monitor out of the list.
                    if (spUtilizationSdco != null && !spUtilizationSdco.isDataEmpty()) {
                        sdcoList.add(spUtilizationSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Volume_Utilization":
                try{
                    //Volume_Utilization
                    getVolumeStats();
                    if (volumeUtilizationSdco != null && !volumeUtilizationSdco.isDataEmpty()) {
                        sdcoList.add(volumeUtilizationSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "RAID_CPUUSAGE": {
                // CPU Usage
                StorageDataCollectionObject sdco = getCPUUsage();
                if (sdco != null && !sdco.isDataEmpty()) {
                    sdcoList.add(sdco);
                }
                break;
            }
            case "RAID_MEMORYUSAGE": {
                // Memory Usage Details
                Map<String, String> memoryMap = getMemoryUsage();
                // Needs both keys from the memory reply. The percentage is used over total times
                // 100, so 2048 used of 8192 gives 25.0. A total of 0 gives Infinity or NaN instead
                // of an exception, because the division is done in double.
                if (memoryMap.containsKey("mem_total") && memoryMap.containsKey("mem_used")) {
                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
                    try {
                        long total = Long.parseLong(memoryMap.get("mem_total"));
                        long used = Long.parseLong(memoryMap.get("mem_used"));
                        double util = (((double) used / total) * 100);
                        // The single value is keyed by the managed object's display name, so the
                        // sample has exactly one entry.
                        sdco.addMapToList(builder.moDisplayName, util);
                        sdcoList.add(sdco);
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addMonitorException(ex.getMessage());
                    }
                }
                break;
            }
            case "RAID_SWAP_MEMORYUSAGE": {
                // Swap Memory Usage Details
                Map<String, String> memoryMap = getMemoryUsage();
                // Reads the same cached memory map as RAID_MEMORYUSAGE, so swap and RAM usage
                // share one request.
                if (memoryMap.containsKey("swap_total") && memoryMap.containsKey("swap_used")) {
                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
                    try {
                        long total = Long.parseLong(memoryMap.get("swap_total"));
                        long used = Long.parseLong(memoryMap.get("swap_used"));
                        double util = (((double) used / total) * 100);
                        sdco.addMapToList(builder.moDisplayName, util);
                        sdcoList.add(sdco);
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addMonitorException(ex.getMessage());
                    }
                }
                break;
            }
            case "Ethernet_RX":
                // Bandwidth Usage//Ethernet_RX
                getBandwidthUsage();
                if (ethernetRxSdco != null && !ethernetRxSdco.isDataEmpty()) {
                    sdcoList.add(ethernetRxSdco);
                }
                break;
            case "Ethernet_TX":
                // Bandwidth Usage
                getBandwidthUsage();//Ethernet_TX
                if (ethernetTxSdco != null && !ethernetTxSdco.isDataEmpty()) {
                    sdcoList.add(ethernetTxSdco);
                }
                break;
            case "Storage_StoragePool_Status":
                try{
                    //StoragePool Status
                    getStoragePoolStats();
                    if (spStatusSdco != null && !spStatusSdco.isDataEmpty()) {
                        // Status samples carry text labels, so the object is flagged as
                        // non-numeric before it is handed on.
                        spStatusSdco.isNumeric = false;
                        sdcoList.add(spStatusSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_Volume_Status":
                try{
                    //Volume Status//Storage_Volume_Status
                    getVolumeStats();
                    if (volumeStatusSdco != null && !volumeStatusSdco.isDataEmpty()) {
                        volumeStatusSdco.isNumeric = false;
                        sdcoList.add(volumeStatusSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_DISK_Status":
                try{
                    //DISK Status//Storage_DISK_Status
                    getEnclosureStats();
                    if (diskStatusSdco != null && !diskStatusSdco.isDataEmpty()) {
                        diskStatusSdco.isNumeric = false;
                        sdcoList.add(diskStatusSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_Fan_Status":
                try{
                    //Fan Status//Storage_Fan_Status
                    getEnclosureStats();
                    if (fanStatusSdco != null && !fanStatusSdco.isDataEmpty()) {
                        fanStatusSdco.isNumeric = false;
                        sdcoList.add(fanStatusSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;

            case "Storage_Ethernet_Port_Status":
                try{
                    // Rebuilt on every call from a fresh sysinfo request, unlike the enclosure and
                    // pool status monitors.
                    ethStatusSdco = getEthernetStatusMonitor(monitor);//Intagrated With System Information
                    if (ethStatusSdco != null && !ethStatusSdco.isDataEmpty()) {
                        ethStatusSdco.isNumeric = false;
                        sdcoList.add(ethStatusSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_System_Temperature":
                try{
                    //System Temperature //Storage_System_Temperature
                    getEnclosureStats();
                    if (systemTempSdco != null && !systemTempSdco.isDataEmpty()) {
                        sdcoList.add(systemTempSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_CPU_Temperature":
                try{
                    //CPU Temperature//Storage_CPU_Temperature
                    getEnclosureStats();
                    if (cpuTempSdco != null && !cpuTempSdco.isDataEmpty()) {
                        sdcoList.add(cpuTempSdco);
                    }
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Raid Latency":
            case "RAID_Read_Latency":
            case "RAID_Write_Latency":
            case "Raid_Throughput":
            case "Raid_ReadData/sec":
            case "Raid_WriteData/sec":
            case "Storage Throughput":
            case "Raid Reads/sec":
            case "Raid Writes/sec":
            case "RAID_QUEUELENGTH":
                //Raid Latency //"Raid Latency":"RAID_Read_Latency":"RAID_Write_Latency":"//Storage Throughput"
                getRAIDPerformanceMetrics();
                StorageDataCollectionObject raidObject = new StorageDataCollectionObject(monitor);
                try{
                    Map<String,Object> dataMap = raidMetricsData.get(monitor); 
                    for(String raidID:dataMap.keySet()){
                        // The flag is set inside the loop, so an empty inner map still adds an
                        // object, but without marking it numeric.
                        raidObject.isNumeric = true;
                        raidObject.addMapToList(raidID, dataMap.get(raidID).toString());
                    }
                    sdcoList.add(raidObject);
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Disk_Latency":
            case "Disk_Read_Latency":
            case "Disk_Write_Latency":
            case "Disk_Throughput":
            case "Disk_Read_throughput":
            case "Disk_Write_throughput":
            case "Disk_IOPS":
            case "Disk_READIOPS":
            case "Disk_WRITEIOPS":
            case "Disk_QUEUELENGTH":
                // Fills diskMetricsData once per instance; each disk monitor then reads its own
                // entry, labelled by diskIdVsName or the raw disk id.
                getDiskPerformanceMetrics();
                try{

                    StorageDataCollectionObject diskObject = new StorageDataCollectionObject(monitor);
                    Map<String,Object> dataMap = diskMetricsData.get(monitor); 
                    for(String diskId:dataMap.keySet()){
                        diskObject.isNumeric = true;
                        diskObject.addMapToList(diskId, dataMap.get(diskId).toString());
                    }
                    sdcoList.add(diskObject);
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Volume_Latency":
            case "VOLUMELATENCY_OUT":
            case "VOLUMELATENCY_IN":
            case "Volume_Throughput":
            case "VOLUME_READ_MBPS":
            case "VOLUME_WRITE_MBPS":
            case "Volume_IOPS":
            case "Volume_Reads/sec":
            case "Volume_Writes/sec":
            case "VOLUME_QUEUELENGTH":
                // Loads the volume id to name map before the metrics, so the volume samples are
                // keyed by vol_label wherever a match exists.
                getVolumePerformanceMetrics();
                try{
                    StorageDataCollectionObject volumeObject = new StorageDataCollectionObject(monitor);
                    Map<String,Object> dataMap = volumeMetricsData.get(monitor); 
                    for(String id:dataMap.keySet()){
                        volumeObject.isNumeric = true;
                        volumeObject.addMapToList(id, dataMap.get(id).toString());
                    }
                    sdcoList.add(volumeObject);
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "STORAGEPOOL_LATENCY":
            case "STORAGEPOOL_READ_LATENCY":
            case "STORAGEPOOL_WRITE_LATENCY":
            case "STORAGEPOOL_Throughput":
            case "STORAGEPOOL_READ_Throughput":
            case "STORAGEPOOL_WRITE_Throughput":
            case "STORAGEPOOL_IOPS":
            case "STORAGEPOOL_READIOPS":
            case "STORAGEPOOL_WRITEIOPS":
            case "STORAGEPOOL_QUEUELENGTH":
                // Pool samples are keyed "Pool<id>", for example "Pool1". That differs from the
                // "Pool 1" labels used by the pool status and utilization monitors.
                getPoolPerformanceMetrics();
                try{
                    StorageDataCollectionObject storagePoolObject = new StorageDataCollectionObject(monitor);
                    Map<String,Object> dataMap = poolMetricsData.get(monitor); 
                    for(String id:dataMap.keySet()){
                        storagePoolObject.isNumeric = true;
                        storagePoolObject.addMapToList(id, dataMap.get(id).toString());
                    }
                    sdcoList.add(storagePoolObject);
                }
                catch(Exception ex){
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            default:
                break;
        }

    }
    /**
     * Fetches RAID performance once per instance and files each value under the monitor name that
     * reads it, keyed "Raid<raid_id>", for example "Raid1". Throughput fields are converted with
     * SANCliUtil.convertKBToMB before storing. Once the map is non-empty, later calls return at
     * once, even if the earlier parse stopped partway.
     */
    private void getRAIDPerformanceMetrics(){
        try{
            if(!this.raidMetricsData.isEmpty()){
                return;
            }
            String url = builder.url + "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=raid_get_performance&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            if(response != null){
                Document doc = sUtil.parseXMLString(response);
                NodeList raidInfoList = doc.getElementsByTagName("raid_info");
                for(int i=0;i<raidInfoList.getLength();i++){
                    Element  raidInfo = (Element) raidInfoList.item(i);
                    NodeList raidDataList = raidInfo.getElementsByTagName("raid_data");
                    for (int j = 0; j < raidDataList.getLength(); j++) {
                        Element raidData = (Element) raidDataList.item(j);
                        NodeList children = raidData.getChildNodes();
                        // getElementsByTagName also searches below direct children. A raid_data
                        // without raid_id throws here, and the outer catch ends the parse, keeping
                        // the rows already stored.
                        String raidId = "Raid"+raidData.getElementsByTagName("raid_id").item(0).getTextContent();
                        for (int k = 0; k < children.getLength(); k++) {
                            Node child = children.item(k);
                            // Only element children are read, so whitespace text nodes between
                            // tags are ignored.
                            if (child.getNodeType() == Node.ELEMENT_NODE) {
                                String nodeName = child.getNodeName();
                                String nodeValue = child.getTextContent();

                                switch (nodeName) {
                                    case "latency":
                                        addIntoMap(raidMetricsData, "Raid Latency",raidId, nodeValue);
                                        break;
                                    case "read_latency":
                                        addIntoMap(raidMetricsData, "RAID_Read_Latency",raidId, nodeValue);
                                        break;
                                    case "write_latency":
                                        addIntoMap(raidMetricsData, "RAID_Write_Latency",raidId, nodeValue);
                                        break;
                                    case "throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(raidMetricsData, "Raid_Throughput",raidId, nodeValue);
                                        break;
                                    case "read_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(raidMetricsData, "Raid_ReadData/sec",raidId, nodeValue);
                                        break;
                                    case "write_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(raidMetricsData, "Raid_WriteData/sec",raidId, nodeValue);
                                        break;
                                    case "iops":
                                        // Total IOPS is filed under the "Storage Throughput"
                                        // monitor name, while the byte throughput goes to
                                        // "Raid_Throughput".
                                        addIntoMap(raidMetricsData, "Storage Throughput",raidId, nodeValue);
                                        break;
                                    case "read_iops":
                                        addIntoMap(raidMetricsData, "Raid Reads/sec",raidId, nodeValue);
                                        break;
                                    case "write_iops":
                                        addIntoMap(raidMetricsData, "Raid Writes/sec",raidId, nodeValue);
                                        break;
                                    case "queue":
                                        addIntoMap(raidMetricsData, "RAID_QUEUELENGTH",raidId, nodeValue);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Same flow as the RAID metrics, but using the all-disks performance endpoint. Each value is
     * keyed by diskIdVsName's label for the disk_id, or by the disk_id itself when there is no
     * entry.
     */
    private void getDiskPerformanceMetrics(){
        try{
            if(!this.diskMetricsData.isEmpty()){
                return;
            }
            String url = builder.url + "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=disk_get_performance_v2&diskID=all&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            if(response != null){
                Document doc = sUtil.parseXMLString(response);
                NodeList diskInfoList = doc.getElementsByTagName("disk_info");
                for(int i=0;i<diskInfoList.getLength();i++){
                    Element  diskInfo = (Element) diskInfoList.item(i);
                    NodeList diskDataList = diskInfo.getElementsByTagName("disk_data");
                    for (int j = 0; j < diskDataList.getLength(); j++) {
                        Element diskData = (Element) diskDataList.item(j);
                        NodeList children = diskData.getChildNodes();
                        String diskId = diskData.getElementsByTagName("disk_id").item(0).getTextContent();
                        for (int k = 0; k < children.getLength(); k++) {
                            Node child = children.item(k);
                            if (child.getNodeType() == Node.ELEMENT_NODE) {
                                String nodeName = child.getNodeName();
                                String nodeValue = child.getTextContent();

                                switch (nodeName) {
                                    case "latency":
                                        addIntoMap(diskMetricsData, "Disk_Latency",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "read_latency":
                                        addIntoMap(diskMetricsData, "Disk_Read_Latency",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "write_latency":
                                        addIntoMap(diskMetricsData, "Disk_Write_Latency",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(diskMetricsData, "Disk_Throughput",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "read_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(diskMetricsData, "Disk_Read_throughput",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "write_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(diskMetricsData, "Disk_Write_throughput",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "iops":
                                        addIntoMap(diskMetricsData, "Disk_IOPS",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "read_iops":
                                        addIntoMap(diskMetricsData, "Disk_READIOPS",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "write_iops":
                                        addIntoMap(diskMetricsData, "Disk_WRITEIOPS",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                    case "queue":
                                        addIntoMap(diskMetricsData, "Disk_QUEUELENGTH",diskIdVsName.getOrDefault(diskId,diskId), nodeValue);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Builds the vol_no to vol_label map from the same Volume_Info reply used for inventory,
     * taking the first matching descendant of each row. It runs only while the map is empty. Any
     * failure is recorded and leaves the map with whatever was added before it.
     */
    private void getVolumeIdVsNameDetails() {
       try{
            if(!volumeIdVsName.isEmpty()){
                return;
            }
            String url = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&Volume_Info=1&volumeID=0&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout,null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList volumeInfoList = doc.getElementsByTagName("Volume_Info");
            for(int i = 0;i<volumeInfoList.getLength();i++){
                Node volumeInfoNode =  volumeInfoList.item(i);
                NodeList VolumeRowList = volumeInfoNode.getChildNodes();
                for (int j = 0; j < VolumeRowList.getLength(); j++) {
                    // Each child of Volume_Info is cast to Element and must contain both vol_label
                    // and vol_no; otherwise the exception ends the whole loop in the catch below.
                    Element volumeNode = (Element) VolumeRowList.item(j);
                    String volumeName = volumeNode.getElementsByTagName("vol_label").item(0).getTextContent();
                    String volumeId = volumeNode.getElementsByTagName("vol_no").item(0).getTextContent();
                    volumeIdVsName.put(volumeId, volumeName);
                }
            }
            out.fine("VolumeMap: "+volumeIdVsName);
       }
       catch(Exception ex){
           out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }

   }
    /**
     * Volume performance, fetched once per instance after getVolumeIdVsNameDetails has had its
     * chance to fill the name map. Values are filed by monitor name and keyed by volume label, or
     * by the raw volumeID when no label is known. Throughput values are converted from KB to MB as
     * with RAID and disks.
     */
    private void getVolumePerformanceMetrics(){
        try{
            if(!this.volumeMetricsData.isEmpty()){
                return;
            }
            getVolumeIdVsNameDetails();
            String url = builder.url + "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=volume_get_performance&volumeID=all&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            if(response != null){
                Document doc = sUtil.parseXMLString(response);
                NodeList volumeInfoList = doc.getElementsByTagName("Volume_Index");
                for(int i=0;i<volumeInfoList.getLength();i++){
                    Element volumeInfo = (Element) volumeInfoList.item(i);
                    NodeList volumeDataList = volumeInfo.getElementsByTagName("row");
                    for (int j = 0; j < volumeDataList.getLength(); j++) {
                        Element volumeData = (Element) volumeDataList.item(j);
                        NodeList children = volumeData.getChildNodes();
                        String volumeID = volumeData.getElementsByTagName("volumeID").item(0).getTextContent();
                        for (int k = 0; k < children.getLength(); k++) {
                            Node child = children.item(k);
                            if (child.getNodeType() == Node.ELEMENT_NODE) {
                                String nodeName = child.getNodeName();
                                String nodeValue = child.getTextContent();
                                switch (nodeName) {
                                    case "vol_latency":
                                        addIntoMap(volumeMetricsData, "Volume_Latency",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "read_latency":
                                        // Read latency goes to VOLUMELATENCY_OUT and write latency
                                        // to VOLUMELATENCY_IN.
                                        addIntoMap(volumeMetricsData, "VOLUMELATENCY_OUT",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "write_latency":
                                        addIntoMap(volumeMetricsData, "VOLUMELATENCY_IN",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "vol_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(volumeMetricsData, "Volume_Throughput",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "read_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(volumeMetricsData, "VOLUME_READ_MBPS",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "write_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(volumeMetricsData, "VOLUME_WRITE_MBPS",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "vol_iops":
                                        addIntoMap(volumeMetricsData, "Volume_IOPS",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "read_iops":
                                        addIntoMap(volumeMetricsData, "Volume_Reads/sec",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "write_iops":
                                        addIntoMap(volumeMetricsData, "Volume_Writes/sec",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                    case "queue":
                                        addIntoMap(volumeMetricsData, "VOLUME_QUEUELENGTH",volumeIdVsName.getOrDefault(volumeID,volumeID), nodeValue);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Pool performance, fetched once per instance from the pool endpoint. Each row is keyed "Pool"
     * plus its poolID. A row missing poolID stops the parse at that point, keeping earlier rows.
     */
    private void getPoolPerformanceMetrics(){
        try{
            if(!this.poolMetricsData.isEmpty()){
                return;
            }
            String url = builder.url + "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=pool_get_performance&poolID=all&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            if(response != null){
                Document doc = sUtil.parseXMLString(response);
                NodeList poolInfoList = doc.getElementsByTagName("Pool_Index");
                for(int i=0;i<poolInfoList.getLength();i++){
                    Element  storagePoolInfo = (Element) poolInfoList.item(i);
                    NodeList poolDataList = storagePoolInfo.getElementsByTagName("row");
                    for (int j = 0; j < poolDataList.getLength(); j++) {
                        Element poolData = (Element) poolDataList.item(j);
                        NodeList children = poolData.getChildNodes();
                        String poolID = "Pool"+poolData.getElementsByTagName("poolID").item(0).getTextContent();
                        for (int k = 0; k < children.getLength(); k++) {
                            Node child = children.item(k);
                            if (child.getNodeType() == Node.ELEMENT_NODE) {
                                String nodeName = child.getNodeName();
                                String nodeValue = child.getTextContent();

                                switch (nodeName) {
                                    case "latency":
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_LATENCY",poolID, nodeValue);
                                        break;
                                    case "read_latency":
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_READ_LATENCY",poolID, nodeValue);
                                        break;
                                    case "write_latency":
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_WRITE_LATENCY",poolID, nodeValue);
                                        break;
                                    case "throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_Throughput",poolID, nodeValue);
                                        break;
                                    case "read_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_READ_Throughput",poolID, nodeValue);
                                        break;
                                    case "write_throughput":
                                        nodeValue = String.valueOf(SANCliUtil.convertKBToMB(nodeValue));
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_WRITE_Throughput",poolID, nodeValue);
                                        break;
                                    case "iops":
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_IOPS",poolID, nodeValue);
                                        break;
                                    case "read_iops":
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_READIOPS",poolID, nodeValue);
                                        break;
                                    case "write_iops":
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_WRITEIOPS",poolID, nodeValue);
                                        break;
                                    case "queue":
                                        addIntoMap(poolMetricsData, "STORAGEPOOL_QUEUELENGTH",poolID, nodeValue);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Two-level insert that creates the inner map for a monitor on first use. A second value for
     * the same monitor and entity replaces the first; for example, putting "Raid1" twice under
     * "Raid Latency" keeps only the later value.
     */
    private void addIntoMap(Map<String, Map<String, Object>> dataMap, String key, String name, Object data) {
        if (dataMap.containsKey(key)) {
            Map<String, Object> map = dataMap.get(key);
            map.put(name, data);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(name, data);
            dataMap.put(key, map);
        }
    }
    /**
     * Fills the pool status and pool utilization samples from one Pool_Info request, skipping
     * everything while both already hold data. The objects are recreated before the request, so a
     * failed request leaves them empty and the next monitor call tries again. Each row contributes
     * only when it has a poolID, labelled "Pool <id>".
     */
    private void getStoragePoolStats(){
        if(spUtilizationSdco!=null && spStatusSdco!=null &&
                !spStatusSdco.isDataEmpty() && !spUtilizationSdco.isDataEmpty()){
            return;
        }
        // Without any pool ids there is nothing to ask for, so the old sample objects, possibly
        // null, are left as they were.
        String poolId = getPoolId();
        if (poolId == null || poolId.isEmpty()) {
            return;
        }
        try{
            spStatusSdco = new StorageDataCollectionObject("Storage_StoragePool_Status",false);
            spUtilizationSdco = new StorageDataCollectionObject("Storagepool_Utilization");
            String url = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&Pool_Info=1&poolID="+poolId+"&sid="+builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout,null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList poolIndex = doc.getElementsByTagName("Pool_Index");
            for(int i=0;i<poolIndex.getLength();i++){
                Node poolIndexNode = poolIndex.item(i);
                NodeList poolRowList = poolIndexNode.getChildNodes();
                for(int j = 0;j<poolRowList.getLength();j++){
                    Node poolRowNode = poolRowList.item(j);
                    NodeList poolDetailsList = poolRowNode.getChildNodes();
                    String name=null,status=null;
                    Double utilization=null;
                    // Stops reading a row once name, utilization and status have all been found.
                    for(int k = 0;k<poolDetailsList.getLength() && (name == null || utilization==null || status==null);k++){
                        try{
                            Node poolNode = poolDetailsList.item(k);
                            String nodeName = poolNode.getNodeName();
                            String textContent = poolNode.getTextContent();
                            if (nodeName == null || nodeName.trim().isEmpty()) {
                                continue;
                            }
                            nodeName = nodeName.trim();
                            if (textContent == null || textContent.trim().isEmpty()) {
                                continue;
                            }
                            textContent = textContent.trim();
                            switch(nodeName){
                                case "poolID":
                                    name = "Pool " + textContent;
                                    break;
                                case "pool_used":
                                    // "--" is treated as 0 percent.
                                    textContent = (textContent.equals("--")) ? "0" : textContent;
                                    // Replaces the percent sign with a space and trims it, so
                                    // "45%" parses to 45.0; a value that still is not numeric is
                                    // recorded and this field is skipped.
                                    utilization = Double.parseDouble(textContent.replace('%',' ').trim());
                                    break;
                                case "pool_status":
                                    status = getStoragePoolStatus(textContent);
                                    break;
                            }
                        }
                        catch(Exception ex){
                            out.throwing(ex);
                            exception.addMonitorException(ex.getMessage());
                        }    
                    }
                    // A row without poolID adds nothing, even if it had usage or status values.
                    if(name!=null){
                        if(utilization!=null){
                            spUtilizationSdco.addMapToList(name, utilization);
                        }
                        if(status!=null){
                            spStatusSdco.addMapToList(name, status);
                        }
                    }
                }
            }
            
        }
        catch(Exception ex){
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Fills volume status and volume utilization from one Volume_Info request, skipping it while
     * both already hold data. The new objects are only created after the reply has been parsed. If
     * the request or parse throws, the previous objects stay in place. Rows are labelled by
     * vol_label and are dropped when they have none.
     */
    private void getVolumeStats() {
        if (volumeStatusSdco != null && volumeUtilizationSdco != null
                && !volumeStatusSdco.isDataEmpty() && !volumeUtilizationSdco.isDataEmpty()) {
            return;
        }
        try {
            String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Volume_Info=1&volumeID=0&sid=" + builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList volumeInfoList = doc.getElementsByTagName("Volume_Info");
            volumeStatusSdco = new StorageDataCollectionObject("Storage_Volume_Status",false);
            volumeUtilizationSdco = new StorageDataCollectionObject("Volume_Utilization");
            for (int i = 0; i < volumeInfoList.getLength(); i++) {
                Node volumeInfoNode = volumeInfoList.item(i);
                NodeList VolumeRowList = volumeInfoNode.getChildNodes();
                for (int j = 0; j < VolumeRowList.getLength(); j++) {
                    Node volumeRowNode = VolumeRowList.item(j);
                    NodeList volumeDetailsList = volumeRowNode.getChildNodes();
                    String name=null,status=null;
                    Double utilization=null;
                    // Stops reading a row once label, usage and status are all known.
                    for (int k = 0; k < volumeDetailsList.getLength() && (name == null || utilization==null || status==null); k++) {
                        try {
                            Node volumeNode = volumeDetailsList.item(k);
                            String nodeName = volumeNode.getNodeName();
                            String textContent = volumeNode.getTextContent();
                            if (nodeName == null || nodeName.trim().isEmpty()) {
                                continue;
                            }
                            nodeName = nodeName.trim();
                            if (textContent == null || textContent.trim().isEmpty()) {
                                continue;
                            }
                            textContent = textContent.trim();
                            switch(nodeName){
                                case "vol_label":
                                    name = textContent;
                                    break;
                                case "used_percent":
                                    textContent = (textContent.equals("--")) ? "0" : textContent;
                                    // "70%" becomes 70.0 the same way as in the pool stats, after
                                    // "--" has been turned into 0.
                                    utilization = Double.parseDouble(textContent.replace('%',' ').trim());
                                    break;
                                case "vol_status":
                                    status = getStatus(Integer.parseInt(textContent));
                                    break;
                            }
                        }
                        catch(Exception ex){
                            out.throwing(ex);
                            exception.addMonitorException(ex.getMessage());
                        }    

                    }
                    if(name!=null){
                        if(utilization!=null){
                            volumeUtilizationSdco.addMapToList(name, utilization);
                        }
                        if(status!=null){
                            volumeStatusSdco.addMapToList(name, status);
                        }
                    }
                
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Asks the system monitor for per-CPU usage and adds one entry per iterm element that has both
     * a cpuId and a usage, labelled "CPU <id>". It returns null for a null reply or any exception.
     * An object with no entries is also possible, and the caller then skips it.
     */
    private StorageDataCollectionObject getCPUUsage() {
        try {
            String url = builder.url+"/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_cpu_use=1&count=92392&sid="+builder.sessionToken;

            String cpuResponse = sUtil.sendGET(url, null, builder.timeout,null, true);
            if (cpuResponse == null) {
                return null;
            }
            StorageDataCollectionObject sdco = new StorageDataCollectionObject("RAID_CPUUSAGE");
            Document cpuDoc = sUtil.parseXMLString(cpuResponse);
            Element rootElement = cpuDoc.getDocumentElement();
            NodeList iTermIter = rootElement.getElementsByTagName("iterm");
            for (int i = 0; i < iTermIter.getLength(); i++) {
                Node itermNode = iTermIter.item(i);
                if (itermNode.hasChildNodes()) {
                    NodeList childNodeListIter = itermNode.getChildNodes();
                    String cpuId = "",usage="";
                    for (int j = 0; j < childNodeListIter.getLength(); j++) {
                        Node childNode = childNodeListIter.item(j);
                        if ("cpuId".equals(childNode.getNodeName())) {
                            cpuId = "CPU "+childNode.getTextContent();
                        } else if ("usage".equals(childNode.getNodeName())) {
                            usage = childNode.getTextContent();
                        }
                    }
                    // An iterm missing either value is ignored instead of adding a half-filled
                    // entry.
                    if(!cpuId.isEmpty() && !usage.isEmpty()){
                        sdco.addMapToList(cpuId, usage);
                    }
                }
            }
            return sdco;
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return null;
    }
    /**
     * Returns the memory fields as node name to text, fetching them only while the cache is null
     * or empty. Each child of sys_memory_info is stored, including DOM text nodes under the name
     * "#text". The callers only read the mem_ and swap_ keys.
     */
    private Map<String, String> getMemoryUsage() {
        if (memoryStatsMap == null || memoryStatsMap.isEmpty()) {
            try {
                String url = builder.url+"/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_memory_use=1&count=37307&sid="+builder.sessionToken;
                String memResponse = sUtil.sendGET(url, null, builder.timeout,null, true);
                if (memResponse == null) {
                    // A null reply returns the current cache, which is null if no earlier fetch
                    // succeeded.
                    return memoryStatsMap;
                }
                // A new map replaces the cache before parsing, so a parse failure leaves an empty
                // map, and the next call fetches again.
                memoryStatsMap = new HashMap<>();
                Document doc = sUtil.parseXMLString(memResponse);
                Element rootElement = doc.getDocumentElement();
                NodeList memIter = rootElement.getElementsByTagName("sys_memory_info");
                for (int i = 0; i < memIter.getLength(); i++) {
                    Node memIterNode = memIter.item(i);
                    if (memIterNode.hasChildNodes()) {
                        NodeList memoryList = memIterNode.getChildNodes();
                        for (int j = 0; j < memoryList.getLength(); j++) {
                            Node memoryNode = memoryList.item(j);
                            memoryStatsMap.put(memoryNode.getNodeName(), memoryNode.getTextContent());
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
            return memoryStatsMap;
        } else {
            return memoryStatsMap;
        }
    }
    /**
     * Fills the RX and TX samples from one bandwidth chart request, skipping it while both already
     * hold data. Each child of bandwidth_info that has children is one interface. The element's
     * own name is its default label, and a dname child replaces it. rx and tx are read as CDATA
     * and added only when present.
     */
    private void getBandwidthUsage() {
        if ( ethernetRxSdco != null && ethernetTxSdco != null && 
             !ethernetRxSdco.isDataEmpty() && !ethernetTxSdco.isDataEmpty()) {
            return;
        }
        try {
            String url = builder.url+"/cgi-bin/management/chartReq.cgi?chart_func=bandwidth&count=47241&sid="+builder.sessionToken;
            String bandwidthResponse = sUtil.sendGET(url, null, builder.timeout,null, true);
            if (bandwidthResponse == null) {
                return;
            }
            // Recreated only after a non-null reply, so a null reply keeps whatever samples
            // existed before.
            ethernetRxSdco = new StorageDataCollectionObject("Ethernet_RX");
            ethernetTxSdco = new StorageDataCollectionObject("Ethernet_TX");
            Document doc = sUtil.parseXMLString(bandwidthResponse);
            Element rootElement = doc.getDocumentElement();
            NodeList bandwidthListIterator = rootElement.getElementsByTagName("bandwidth_info");
            for (int i = 0; i < bandwidthListIterator.getLength(); i++) {
                Node bandIterNode = bandwidthListIterator.item(i);
                if (bandIterNode.hasChildNodes()) {
                    NodeList bandwidthList = bandIterNode.getChildNodes();
                    for (int j = 0; j < bandwidthList.getLength(); j++) {
                        Node bandwidthEthNode = bandwidthList.item(j);
                        if(bandwidthEthNode.hasChildNodes()){
                            NodeList ethnodeList = bandwidthEthNode.getChildNodes();
                            String name = bandwidthEthNode.getNodeName(), tx = null, rx = null;
                            for (int k = 0; k < ethnodeList.getLength(); k++) {
                                Node ethNode = ethnodeList.item(k);
                                if(ethNode==null)
                                    continue;
                                if(ethNode.getNodeName().equals("dname")){
                                    name = sUtil.getCDATAFromNode(ethNode);
                                }
                                if(ethNode.getNodeName().equals("rx")){
                                    rx =  sUtil.getCDATAFromNode( ethNode);
                                }
                                if(ethNode.getNodeName().equals("tx")){
                                    tx =  sUtil.getCDATAFromNode( ethNode);
                                }
                            }
                            if(name !=null){
                                if(tx !=null){
                                    ethernetTxSdco.addMapToList(name, tx);
                                }
                                if(rx !=null){
                                    ethernetRxSdco.addMapToList(name,rx);
                                }
                            }
                            
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Reuses the two-step enclosure lookup from the inventory, but only for monitoring. It
     * collects enclosure ids, asks for their Enclosure_Info in one request, and fills CPU
     * temperature, system temperature, fan status and disk status samples. All four objects are
     * recreated together, and the call is skipped only while all four already hold data.
     */
    public void getEnclosureStats(){
        if(cpuTempSdco!=null && systemTempSdco!=null && diskStatusSdco!=null && fanStatusSdco!=null &&
            !cpuTempSdco.isDataEmpty() &&!systemTempSdco.isDataEmpty() && 
            !diskStatusSdco.isDataEmpty() && !fanStatusSdco.isDataEmpty()){
                return;
        }
        try{
            String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_enc_index=1&sid="+builder.sessionToken;
            String enclosureIdResponse = sUtil.sendGET(url, null, builder.timeout,null, true);
            String commaSeperatedEnclosureId = "";
            if (enclosureIdResponse != null) {
                Document enclosureIdDoc = sUtil.parseXMLString(enclosureIdResponse);
                if (enclosureIdDoc != null) {
                    NodeList enclosureIndexList = enclosureIdDoc.getElementsByTagName("Enclosure_Index");
                    for (int j = 0; j < enclosureIndexList.getLength(); j++) {
                        Node enclosureIndexNode = enclosureIndexList.item(j);
                        NodeList enclosureChildNodeList = enclosureIndexNode.getChildNodes();
                        for (int i = 0; i < enclosureChildNodeList.getLength(); i++) {
                            Node enclosureChildNode = enclosureChildNodeList.item(i);
                            if (enclosureChildNode.getNodeName().equalsIgnoreCase("row")) {
                                NodeList rowNodeList = enclosureChildNode.getChildNodes();
                                for (int k = 0; k < rowNodeList.getLength(); k++) {
                                    Node rowNode = rowNodeList.item(k);
                                    switch (rowNode.getNodeName()) {
                                        case "enclosureID":
                                            // Only the enclosure ids matter here; names and models
                                            // from the index are not needed for the samples.
                                            commaSeperatedEnclosureId += rowNode.getTextContent().trim() + ",";
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                if(commaSeperatedEnclosureId.length()>0){
                    commaSeperatedEnclosureId = commaSeperatedEnclosureId.substring(0, commaSeperatedEnclosureId.length()-1);
                    String enclosureInfoURL = builder.url+"/cgi-bin/disk/disk_manage.cgi?func=extra_get&Enclosure_Info=1&enclosureID="+commaSeperatedEnclosureId+"&sid="+builder.sessionToken;
                    String enclosureResponse = sUtil.sendGET(enclosureInfoURL, null,builder.timeout,null, true);
                    if (enclosureResponse != null && !enclosureResponse.isEmpty()) {
                            Document doc = sUtil.parseXMLString(enclosureResponse);
                            Element root = doc.getDocumentElement();
                            NodeList enclosureInfoNodeList = root.getElementsByTagName("Enclosure_Info");
                            // Created just before parsing, after a non-empty reply, so
                            // getDiskStatusMonitor always has diskStatusSdco to write into when it
                            // is called below.
                            cpuTempSdco = new StorageDataCollectionObject("Storage_CPU_Temperature");
                            systemTempSdco = new StorageDataCollectionObject("Storage_System_Temperature");
                            diskStatusSdco = new StorageDataCollectionObject("Storage_DISK_Status",false);
                            fanStatusSdco = new StorageDataCollectionObject("Storage_Fan_Status",false);
                            for (int i = 0; i < enclosureInfoNodeList.getLength(); i++) {
                                Node rootNode = enclosureInfoNodeList.item(i);
                                NodeList enclosureNodeList = rootNode.getChildNodes();
                                 // Reset for each enclosure block, so temperatures never carry
                                 // over from one enclosure to the next.
                                 String enclosureID = null, enclosureName = null, systemTemp = null, cpuTemp = null;
                                for (int j = 0; j < enclosureNodeList.getLength(); j++) {
                                    try {
                                        Node enclosureNode = enclosureNodeList.item(j);
                                        String nodeName = enclosureNode.getNodeName();
                                        String textContent = enclosureNode.getTextContent();
                                        if ((textContent != null && !textContent.isEmpty())) {
                                            // The same first-enclosureID-then-rescan rule as the
                                            // inventory pass, so fields before the id in a block
                                            // are still applied.
                                            if (nodeName.equals("enclosureID") && enclosureID == null) {
                                                enclosureID = textContent;
                                                enclosureName = textContent;
                                                j = -1;
                                            } else if (enclosureID != null) {
                                                if (nodeName.equals("enclName") && !textContent.isEmpty()) {
                                                    enclosureName = textContent;
                                                } else if (nodeName.equals("CPUTemp")) {
                                                    cpuTemp = textContent;
                                                } else if (nodeName.equals("SystemTemp")) {
                                                    systemTemp = textContent;
                                                }else if (nodeName.startsWith("FanStatus")) {
                                                    try {
                                                        String fanId = nodeName.replace("FanStatus", "");
                                                        // Enclosure 1 and FanStatus2 produce the label
                                                        // "Enclosure 1 : Fan 2".
                                                        String fanKey = "Enclosure "+enclosureID + " : Fan " + fanId;
                                                        String status = getStatus(Integer.parseInt(textContent));
                                                        fanStatusSdco.addMapToList(fanKey, status);
                                                    } catch (Exception ex) {
                                                        out.throwing(ex);
                                                        exception.addMonitorException(ex.getMessage());
                                                    }
                                                } else if (nodeName.startsWith("PCIe")) {
                                                    try {
                                                        String fanID = nodeName.replace("PCIe", "");
                                                        // Only PCIe fan status elements become samples; PCIe
                                                        // RPM elements are read and then ignored.
                                                        if (nodeName.endsWith("FanStatus")) {
                                                            fanID = fanID.replace("FanStatus", "");
                                                            String fanKey = "Enclosure "+enclosureID + " : PCIe Fan "+fanID;
                                                            String status = getStatus(Integer.parseInt(textContent));
                                                            fanStatusSdco.addMapToList(fanKey, status);
                                                        }
                                                    } catch (Exception ex) {
                                                        out.throwing(ex);
                                                        exception.addMonitorException(ex.getMessage());
                                                    }
                                                } else if (nodeName.startsWith("Disk_Info")) {
                                                    NodeList diskNodeList = enclosureNode.getChildNodes();
                                                    if (diskNodeList != null) {    
                                                        for (int k = 0; k < diskNodeList.getLength(); k++) {
                                                            Node diskrowNode = diskNodeList.item(k);
                                                            // Each disk row adds at most one disk status entry.
                                                            getDiskStatusMonitor(diskrowNode.getChildNodes());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        out.throwing(ex);
                                            exception.addMonitorException(ex.getMessage());
                                    }
                                }
                                // Added once per block after every field has been read, so an
                                // enclName anywhere in the block becomes the label; without one
                                // the enclosure id is used.
                                if(cpuTemp!=null){
                                     cpuTempSdco.addMapToList(enclosureName, cpuTemp);
                                }
                                if(systemTemp!=null){
                                    systemTempSdco.addMapToList(enclosureName, systemTemp);
                                }
                            }
                    }
                }
            }
        }catch(Exception ex){
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }
    /**
     * Pulls only the disk number and the decoded status from one disk row. It adds an entry only
     * when both are present, so a row with a bad or missing status adds nothing.
     */
    private void getDiskStatusMonitor(NodeList diskNodeList){
        String name = null, status=null;
        for (int i = 0; i < diskNodeList.getLength(); i++) {
            try {
                Node diskNode = diskNodeList.item(i);
                String textContent = diskNode.getTextContent();
                if ((textContent == null || textContent.isEmpty()) && !diskNode.getNodeName().equals("disk_path")) {
                    continue;
                }
                textContent = textContent.trim();
                switch (diskNode.getNodeName()) {
                    case "hd_no":
                        name = textContent;
                        break;
                    case "hd_status":
                        status = getStatus(Integer.parseInt(textContent));
                        break;
                }
            }
            catch(Exception ex){
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        if(name!=null && status!=null){
            diskStatusSdco.addMapToList(name, status);
        }
    }
     /**
      * Makes its own sysinfo request and adds one Connect/Disconnect entry per eth_statusN
      * element, labelled "eth N". Values other than "1" count as Disconnect. The result is also
      * stored in ethStatusSdco, so an empty reply or a failure returns whatever that field held
      * before.
      */
     private StorageDataCollectionObject getEthernetStatusMonitor(String monitor){
        try{
            String url = builder.url+"/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=1&sid="+builder.sessionToken;
            String systemInfoResponse = sUtil.sendGET(url, null, builder.timeout,null, true);
            if (systemInfoResponse != null && !systemInfoResponse.isEmpty()) {
                Document systemInfoDoc = sUtil.parseXMLString(systemInfoResponse);
                if (systemInfoDoc != null) {
                    Element rootElement = systemInfoDoc.getDocumentElement();
                    NodeList rootListIter = rootElement.getElementsByTagName("root");
                    // Replaced only after the reply has parsed, so older data survives a request
                    // that returned nothing.
                    ethStatusSdco = new StorageDataCollectionObject(monitor,false);
                    for (int k = 0; k < rootListIter.getLength(); k++) {
                        Node rootListNode = rootListIter.item(k);
                        if (rootListNode.hasChildNodes()) {
                            NodeList rootChildList = rootListNode.getChildNodes();
                            for (int j = 0; j < rootChildList.getLength(); j++) {
                                Node rootNode = rootChildList.item(j);
                                if(rootNode.getNodeName().startsWith("eth_")){
                                    String key = rootNode.getNodeName().replace("eth_", "");
                                    String textContent = rootNode.getTextContent();
                                    if(key.startsWith("status")){
                                        String status = "Disconnect";
                                        if("0".equals(textContent)){
                                            status= "Disconnect";
                                        }
                                        else if("1".equals(textContent)){
                                            status= "Connect";    
                                        }
                                        // eth_status0 gives port id "0" and the label "eth 0".
                                        String portId = key.replace("status", "");
                                        ethStatusSdco.addMapToList("eth "+portId, status);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return ethStatusSdco;
    }
}
