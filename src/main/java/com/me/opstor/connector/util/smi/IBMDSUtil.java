/*
 * Models a storage array and collects its monitor values over a CIM (SMI-S) connection held in
 * sco. Modelling starts in modelRaid, which enumerates the storage systems and has
 * getStorageObject fill one StorageObject per system in a fixed order: array details, volume
 * groups, pools with their volumes, disks, ports, and finally the array's free capacity. The array
 * component (raidObj) and the volume-group map (volumegrouplist) are shared fields, so each later
 * step relies on the earlier ones having run for the same array. Monitoring starts in
 * getPerformanceMonitors, which loads the block statistics and then turns each polled monitor name
 * into a StorageDataCollectionObject of per-instance values. Most failures are not thrown but
 * recorded in the shared StorageException with a numeric code, so one failed step leaves the other
 * steps' results in place.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * An instance keeps per-run state: the array being modelled, the volume-group map, cached status
 * rows and loaded statistics. It is therefore tied to the one connection obtained in its
 * constructor, and data cached in it is reused by later calls on the same instance.
 */
public class IBMDSUtil {

    private final SANLogger out = new SANLogger(IBMDSUtil.class.getName());
    /**
     * Collector into which each step records its failures, mostly as parser exceptions with a
     * step-specific code or as monitor exceptions, instead of throwing them.
     */
    private StorageException exception = null;
    private StorageInstanceBuilder builder = null;
    /**
     * Connection helper from the constructor; getStorageObject also stores the current array
     * instance in it (raidInstance), which the volume-group and port lookups read.
     */
    private SMIConnectionObject sco;
    /**
     * Component of the array being modelled, set by getArrayDetails; the pool, disk and
     * free-capacity steps parse its capacity and drive-count strings as numbers and write them
     * back, so these fields must hold numeric text.
     */
    private RaidComponent raidObj = null;
    /**
     * Status rows for the disk, port and pool monitors; each list is built on first use while
     * empty and then reused, so several monitors polled on one instance share the same rows.
     */
    private List<Map<String, Object>> diskStatusList = new ArrayList<>();
    private List<Map<String, Object>> portStatusList = new ArrayList<>();
    private List<Map<String, Object>> poolStatusList = new ArrayList<>();
    /**
     * Raw statistics instances that getAllPerfData sorts by element type; portStatsList and
     * volumeStatsList are rebuilt from them each time a counter monitor is handled.
     */
    private List<CIMInstance> portStatsInstances = new ArrayList<CIMInstance>();
    private List<CIMInstance> volumeStatsInstances = new ArrayList<CIMInstance>();
    private List<Map<String, Object>> portStatsList = null;
    private List<Map<String, Object>> volumeStatsList = null;

    /**
     * Constructor for IBMDSUtil.
     *
     * @param instbuilder StorageInstanceBuilder
     * @param exception StorageException
     */
    public IBMDSUtil(StorageInstanceBuilder instbuilder, StorageException exception) {
        // The builder and connection are set only when instbuilder is given; any exception during
        // setup is recorded under code 1001 instead of leaving the constructor.
        try {
            if (instbuilder != null) {
                this.builder = instbuilder;
                this.sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
            }
            this.exception = exception;
            // The connection object is given the same collector, so one StorageException is used
            // both here and in sco.
            this.sco.exception = exception;
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(1001, e.getMessage());
        }
    }

    /**
     * testConnection.
     *
     * @return boolean
     * @throws Exception
     */
    public boolean testConnection() throws Exception {
        // Checks the connection by reading ElementName of the IBMTSDS_StorageSystem class through
        // sco; exceptions pass to the caller.
        return sco.testConnection("IBMTSDS_StorageSystem", "ElementName");
    }

    /**
     * getStorageObject.
     *
     * @param arrayInstance CIMInstance
     * @return StorageObject
     */
    public StorageObject getStorageObject(CIMInstance arrayInstance) {
        // Each step below catches its own errors, so a failed step leaves the object holding
        // whatever the other steps registered.
        StorageObject obj = new StorageObject(builder, exception);
        CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
        // Must be set before the volume-group and port steps, which take the array's path from
        // sco.raidInstance rather than from a parameter.
        sco.raidInstance = arrayInstance;

        getArrayDetails(obj, arrayInstance);
        // Volume groups are read before pools because getVolumeDetails, called for each pool,
        // looks up every volume's group in volumegrouplist, which this step refills.
        getVolumeGroupDetails(obj);
        getStoragePoolDetails(obj, arrayCOP);
        getDiskDetails(obj, arrayCOP);
        getPortDetails(obj);
        // Free capacity is configured minus used, both summed over non-primordial pools; for
        // example 5000 configured and 3200 used gives "1800". This line has no try around it, so a
        // non-numeric value throws to the caller.
        raidObj.freeCapacity = Long.parseLong(raidObj.configuredCapacity) - Long.parseLong(raidObj.usedCapacity) + "";

        return obj;
    }

    /**
     * Method modelRaid() to collect all the RAID instances.
     *
     * @return List<StorageObject>
     * @throws Exception
     */
    public List<StorageObject> modelRaid() throws Exception {
        List<StorageObject> arrayObjects = new ArrayList<StorageObject>();
        // Each storage system the provider reports becomes its own StorageObject, and raidObj and
        // volumegrouplist are reset for each one by the steps it runs. A null or empty enumeration
        // gives an empty list, while exceptions from enumerateInstance or getStorageObject pass to
        // the caller.
        List<CIMInstance> instances = this.sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
        if (instances != null && !instances.isEmpty()) {
            for (CIMInstance arrayInst : instances) {
                out.fine(arrayInst.toString());
                arrayObjects.add(getStorageObject(arrayInst));
            }
        }
        return arrayObjects;
    }

    /**
     * getArrayDetails
     * Method to collect array details.
     *
     * @param obj StorageObject
     * @param arrayInstance CIMInstance
     */
    public void getArrayDetails(StorageObject obj, CIMInstance arrayInstance) {
        try {
            CIMObjectPath arrayCOP = arrayInstance.getObjectPath();

            RaidComponent raidinfoobj = new RaidComponent();
            // raidObj is shared through the field, so the later pool and disk steps in
            // getStorageObject update this same component, even when a detail below fails.
            raidObj = raidinfoobj;
            raidinfoobj.name = sco.getCIMPropertyValue(arrayInstance, "ElementName");
            raidinfoobj.description = sco.getCIMPropertyValue(arrayInstance, "Description");

            // When several physical packages come back, each one overwrites the fields, so the
            // model, manufacturer and serial number of the last one are kept.
            List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(arrayCOP);
            if (physicalPackage != null && !physicalPackage.isEmpty()) {
                for (CIMInstance ppInstance : physicalPackage) {
                    raidinfoobj.model = sco.getCIMPropertyValue(ppInstance, "ChassisTypeDescription");
                    raidinfoobj.manufacturer = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
                    raidinfoobj.serialNumber = sco.getCIMPropertyValue(ppInstance, "SerialNumber");
                    // The vendor is this fixed text and is set only when at least one physical
                    // package is returned.
                    raidinfoobj.vendor = "IBM";
                }
            }

            // In the same way, the VersionString of the last software identity becomes the array's
            // version.
            List<CIMInstance> softwareIdentity = sco.fetchSoftwareIdentity(arrayCOP);
            if (softwareIdentity != null && !softwareIdentity.isEmpty()) {
                for (CIMInstance siInstance : softwareIdentity) {
                    raidinfoobj.version = sco.getCIMPropertyValue(siInstance, "VersionString");
                }
            }

            Long cacheMemory = sco.getCIMPropertyLongValue(arrayInstance, "CacheMemory");
            Long nvsmemory = sco.getCIMPropertyLongValue(arrayInstance, "NVSMemory");
            Long processormemory = sco.getCIMPropertyLongValue(arrayInstance, "ProcessorMemory");

            raidinfoobj.additionalData = new HashMap();
            // Each memory figure is stored multiplied by 1024, and only when the property is
            // present; for example a CacheMemory of 32 is stored as 32768.
            if (cacheMemory != null) {
                raidinfoobj.additionalData.put("CacheMemory", cacheMemory * 1024);
            }
            if (nvsmemory != null) {
                raidinfoobj.additionalData.put("NVSMemory", nvsmemory * 1024);
            }
            if (processormemory != null) {
                raidinfoobj.additionalData.put("ProcessorMemory", processormemory * 1024);
            }
            // Registration comes after all reads, so a failure above leaves the array unregistered
            // in obj while raidObj is still the new component.
            obj.registerComponent(raidinfoobj.name, raidinfoobj);
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(1001, e.getMessage());
        }
    }

    /**
     * getStoragePoolDetails
     * Method to collect storage pool details..
     *
     * @param obj StorageObject
     * @param arrayCOP CIMObjectPath
     */
    public void getStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCOP) {
        try {
            // Pools are those sco finds for the array path. Anything thrown outside the inner try
            // ends the loop for the remaining pools and is recorded under code 8.
            List<CIMInstance> storagePools = this.sco.fetchStoragePool(arrayCOP);
            if (storagePools != null && !storagePools.isEmpty()) {
                for (CIMInstance spInstance : storagePools) {
                    StoragePoolComponent pool = new StoragePoolComponent();
                    CIMObjectPath spCOP = spInstance.getObjectPath();

                    out.fine(spInstance.toString());

                    pool.name = sco.getCIMPropertyValue(spInstance, "ElementName");
                    pool.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
                    // The id makes the name unique: ElementName "Pool1" with InstanceID "P1" gives
                    // "Pool1_P1", which is also passed on as the parent name of the pool's
                    // volumes.
                    pool.name = pool.name + "_" + pool.id;
                    pool.primoridal = sco.getCIMPropertyValue(spInstance, "Primordial");
                    // These values are unboxed into long, so a missing property throws here and
                    // ends the pool loop.
                    long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                    long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");

                    pool.totalCapacity = String.valueOf(totalCapacity);
                    pool.freeCapacity = String.valueOf(freeCapacity);
                    pool.additionalData = new HashMap<>();
                    // Only pools whose Primordial value is "false", in any letter case, count
                    // toward the array. For total 1000 and remaining 300 the used space is 700:
                    // 700 goes to the array's usedCapacity and 1000 to its configuredCapacity.
                    // Other pools get no usedCapacity or displayName here.
                    if (pool.primoridal != null && pool.primoridal.toLowerCase().equals("false")) {
                        long usedspace = totalCapacity - freeCapacity;
                        pool.additionalData.put("Utilized Space", String.valueOf(usedspace));
                        pool.additionalData.put("displayName", sco.getCIMPropertyValue(spInstance, "ElementName"));
                        raidObj.configuredCapacity = Long.parseLong(raidObj.configuredCapacity) + totalCapacity + "";
                        raidObj.usedCapacity = Long.parseLong(raidObj.usedCapacity) + usedspace + "";
                        pool.usedCapacity = usedspace + "";
                    }
                    // Health and status are read in their own try, so a failure is recorded under
                    // code 8 and the pool is still registered and its volumes read.
                    try {
                        pool.additionalData.put("HealthState", sco.getHealthState(sco.getCIMPropertyIntValue(spInstance, "HealthState")));
                        pool.additionalData.put("status", SMICommonUtil.getOperationalStatus(sco.getVectorValue(spInstance, "OperationalStatus")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception.addParserException(8, e.getMessage());
                    }
                    // Pools are registered under their InstanceID, the same value later set as
                    // their volumes' parentId.
                    obj.registerComponent(pool.id, pool);
                    // Set after every pool, so rawCapacity ends equal to the configured capacity
                    // summed over the non-primordial pools.
                    raidObj.rawCapacity = raidObj.configuredCapacity;
                    // The pool's volume count is the number of volumes registered, which stops
                    // short if a volume fails.
                    pool.no_volumes = String.valueOf(getVolumeDetails(obj, spCOP, pool.name, pool.id));
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(8, e.getMessage());
        }
    }

    /**
     * getVolumeDetails
     * Method to collect storage volumes..
     *
     * @param obj StorageObject
     * @param spCOP CIMObjectPath
     * @param storagePoolName String
     * @return int
     */
    public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, String storagePoolName, String poolid) {
        // Counts registered volumes; a failure stops the loop, is recorded under code 9, and the
        // count so far is returned.
        int no_volume = 0;
        try {
            List<CIMInstance> storageVolumes = this.sco.fetchStorageVolume(spCOP);
            if (storageVolumes != null && !storageVolumes.isEmpty()) {
                for (CIMInstance svInstance : storageVolumes) {
                    VolumeComponent volume = new VolumeComponent();
                    out.fine(svInstance.toString());

                    volume.name = this.sco.getCIMPropertyValue(svInstance, "ElementName");
                    // These Long values are unboxed, so a missing size or block count throws and
                    // ends the volume loop.
                    long blockSize = this.sco.getCIMPropertyLongValue(svInstance, "BlockSize");
                    long consumable = this.sco.getCIMPropertyLongValue(svInstance, "ConsumableBlocks");
                    long totalBlocks = this.sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
                    // Byte sizes come from block counts times the block size, converted by sco;
                    // ConsumableBlocks gives the consumable capacity stored in additionalData.
                    long totalCapacity = this.sco.convertBlocksToBytes(totalBlocks, blockSize);
                    long consumableCapacity = this.sco.convertBlocksToBytes(consumable, blockSize);

                    volume.totalCapacity = String.valueOf(totalCapacity);
                    volume.parentName = storagePoolName;
                    volume.status = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(svInstance, "HealthState"));
                    String accessType = this.sco.getCIMPropertyValue(svInstance, "Access");
                    String deviceid = this.sco.getCIMPropertyValue(svInstance, "DeviceID");
                    // The volume is keyed by its Name property, while DeviceID is used only to
                    // find its volume group.
                    volume.id = this.sco.getCIMPropertyValue(svInstance, "Name");
                    String thinlyProvisioned = this.sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned");

                    Map<String, String> map = new HashMap<>();
                    map.put("ThinlyProvisioned", thinlyProvisioned);
                    map.put("consumablecapacity", consumableCapacity + "");
                    // access is added only when the Access property is present, as the text
                    // getAccessType returns for it.
                    if (accessType != null) {
                        map.put("access", SMIConnectionObject.getAccessType(accessType));
                    }
                    // The first group whose member vector contains this DeviceID wins; HashMap
                    // order decides which one if several contain it, and a volume in no group gets
                    // no volumeGroupName.
                    for (Map.Entry<Vector, String> entry : volumegrouplist.entrySet()) {
                        Vector list = entry.getKey();
                        if (deviceid != null && list.contains(deviceid)) {
                            map.put("volumeGroupName", entry.getValue());
                            break;
                        }
                    }
                    volume.additionalData = map;
                    volume.parentComponentType = 8;
                    // Parent id is the pool's InstanceID, matching the key the pool was registered
                    // under.
                    volume.parentId = poolid;
                    obj.registerComponent(volume.id, volume);
                    no_volume++;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(9, e.getMessage());
        }
        return no_volume;
    }

    /**
     * Maps each volume group's vector of member volume DeviceIDs to the group's name;
     * getVolumeGroupDetails fills it and getVolumeDetails reads it. Vector keys compare by
     * content, so two groups with equal member lists share one entry and the later name replaces
     * the earlier.
     */
    Map<Vector, String> volumegrouplist = new HashMap<>();

    /**
     * getVolumeGroupDetails
     * Method to collect storage volume groups..
     *
     * @param obj StorageObject
     * @return int
     */
    public int getVolumeGroupDetails(StorageObject obj) {
        int no_volume = 0;
        try {
            // Only this array's groups, so volumes match no group of another storage system.
            volumegrouplist.clear();
            // Groups are fetched for the array held in sco.raidInstance, so getStorageObject must
            // set it first; a failure is recorded under code 11.
            List<CIMInstance> volumeGroups = this.sco.fetchVolumeGroups(sco.raidInstance.getObjectPath());
            if (volumeGroups != null && !volumeGroups.isEmpty()) {
                for (CIMInstance groupInstance : volumeGroups) {
                    VolumeGroupComponent volumegroup = new VolumeGroupComponent();
                    out.fine(groupInstance.toString());

                    volumegroup.name = this.sco.getCIMPropertyValue(groupInstance, "ElementName");
                    volumegroup.id = this.sco.getCIMPropertyValue(groupInstance, "InstanceID");
                    Vector volumeDeviceIDs = this.sco.getVectorValue(groupInstance, "VolumeDeviceIDs");
                    // The whole VolumeDeviceIDs vector is used as the key; a group without that
                    // property is left out, so it matches no volume.
                    if (volumeDeviceIDs != null) {
                        volumegrouplist.put(volumeDeviceIDs, volumegroup.name);
                        // A group's volume count is the size of its member vector.
                        volumegroup.noOfVolumes = volumeDeviceIDs.size();
                    }
                    // Each group is registered under its InstanceID whether or not it has members.
                    obj.registerComponent(volumegroup.id, volumegroup);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(11, e.getMessage());
        }
        return no_volume;
    }

    /**
     * getDiskDetails
     * Method to collect disk details.
     *
     * @param obj StorageObject
     * @param arrayCOP CIMObjectPath
     */
    public void getDiskDetails(StorageObject obj, CIMObjectPath arrayCOP) {
        try {
            // A failure outside the speed read ends the loop for the remaining disks and is
            // recorded under code 7.
            List<CIMInstance> diskDrives = this.sco.fetchDDInstances(arrayCOP);
            if (diskDrives != null && !diskDrives.isEmpty()) {
                for (CIMInstance ddInstance : diskDrives) {
                    out.fine(ddInstance.toString());
                    DiskComponent disk = new DiskComponent();

                    disk.name = this.sco.getCIMPropertyValue(ddInstance, "Name");
                    disk.healthStatus = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
                    // Online status here comes from EnabledState, while the disk status monitor
                    // later uses OperationalStatus.
                    disk.onlineStatus = this.sco.getOnlineStateForDisk(this.sco.getCIMPropertyIntValue(ddInstance, "EnabledState"));
                    disk.model = SMICommonUtil.getOperationalStatus(sco.getVectorValue(ddInstance, "Model"));

                    // DDMSpeed has its own try so that a bad speed value drops only the speed, not
                    // the disk.
                    try {
                        disk.speed = this.sco.getCIMPropertyValue(ddInstance, "DDMSpeed");
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception.addParserException(7, e.getMessage());
                    }
                    // The array's drive count goes up by one per disk by parsing and rewriting its
                    // string; "11" becomes "12".
                    raidObj.noOfDrives = Integer.parseInt(raidObj.noOfDrives) + 1 + "";

                    Map<String, String> map = new HashMap<>();
                    map.put("location", sco.getCIMPropertyValue(ddInstance, "Location"));
                    disk.additionalData = map;

                    // Disks are registered under their Name property.
                    obj.registerComponent(disk.name, disk);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(7, e.getMessage());
        }
    }

    /**
     * getPortDetails
     * Method to collect port details.
     *
     * @param obj StorageObject
     * @return int
     */
    public int getPortDetails(StorageObject obj) {
        int no_of_ports = 0;
        try {
            // Ports come from the array held in sco.raidInstance. The count returned is of ports
            // registered before any failure, and the failure is recorded under code 2.
            List<CIMInstance> logicalPort = sco.fetchPorts(sco.raidInstance.getObjectPath());
            out.fine(String.valueOf(logicalPort));

            if (logicalPort != null && !logicalPort.isEmpty()) {
                for (CIMInstance portInstance : logicalPort) {
                    PortComponent portobj = new PortComponent();
                    out.fine(portInstance.toString());

                    portobj.id = sco.getCIMPropertyValue(portInstance, "DeviceID");
                    portobj.name = portobj.id;
                    portobj.additionalData = new HashMap();

                    // The class name is lower-cased and matched by substring in this order:
                    // fcport, ethernetport, sasport. A port matching none gets no type or wwn
                    // here, and a missing CreationClassName throws and ends the loop.
                    String creationClass = sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();
                    if (creationClass.contains("fcport")) {
                        // fcport ports also take their address from PermanentAddress and store
                        // current and maximum speed.
                        portobj.type = 4L;
                        portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                        portobj.speed = sco.getCIMPropertyValue(portInstance, "Speed");
                        portobj.additionalData.put("MaxSpeed", sco.getCIMPropertyValue(portInstance, "MaxSpeed"));
                    } else if (creationClass.contains("ethernetport")) {
                        portobj.type = 2L;
                        portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                    } else if (creationClass.contains("sasport")) {
                        // sasport ports get only a type; no address or speed is read for them.
                        portobj.type = 3L;
                    }
                    portobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
                    portobj.additionalData.put("Location", sco.getCIMPropertyValue(portInstance, "Location"));
                    // The key joins wwn and DeviceID, so equal DeviceIDs with different addresses
                    // are registered apart.
                    obj.registerComponent(portobj.wwn + portobj.name, portobj);

                    no_of_ports++;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(2, e.getMessage());
        }
        return no_of_ports;
    }

    /**
     * getPerformanceMonitors.
     *
     * @param pd Vector
     * @return List<StorageDataCollectionObject>
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        List<StorageDataCollectionObject> sdcoList = new ArrayList<StorageDataCollectionObject>();
        // Statistics are loaded once, before any monitor. This call is outside the try, so an
        // exception from it leaves the method.
        this.getAllPerfData();

        // pd holds PolledData entries; a failure for one entry, such as a failed cast or a null
        // name reaching the switch, is recorded as a monitor exception and the loop goes on.
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try {
                PolledData polledData = (PolledData) iter.next();
                String monitor = polledData.getName();
                monitorDetails(monitor, sdcoList, polledData);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        // Names that monitorDetails does not know add nothing, so the result can be shorter than
        // pd.
        return sdcoList;
    }

    /**
     * getVolumePerfDetails
     * Method to collect volume PerfDetails.
     *
     * @return List<Map<String, Object>>
     */
    private List<Map<String, Object>> getVolumePerfDetails() {
        // This fills and returns volumeStatsList from the volume statistics. Each call replaces the
        // list.
        volumeStatsList = new ArrayList<>();
        if (this.volumeStatsInstances != null) {
            for (CIMInstance volInstance : volumeStatsInstances) {
                // One row per volume statistics instance, named by its InstanceID; a missing
                // counter goes in as null and is dropped when the row is parsed.
                String instanceName = sco.getCIMPropertyValue(volInstance, "InstanceID");
                Map<String, Object> dataMap = new HashMap();
                dataMap.put("instanceName", instanceName);
                dataMap.put("TotalIOs", sco.getCIMPropertyLongValue(volInstance, "TotalIOs"));
                dataMap.put("WriteIOs", sco.getCIMPropertyLongValue(volInstance, "WriteIOs"));
                dataMap.put("ReadIOs", sco.getCIMPropertyLongValue(volInstance, "ReadIOs"));
                dataMap.put("WriteHitIOs", sco.getCIMPropertyLongValue(volInstance, "WriteHitIOs"));
                dataMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(volInstance, "KBytesTransferred"));
                dataMap.put("ReadHitIOs", sco.getCIMPropertyLongValue(volInstance, "ReadHitIOs"));
                dataMap.put("BytesRead", sco.getCIMPropertyLongValue(volInstance, "BytesRead"));
                dataMap.put("BytesWritten", sco.getCIMPropertyLongValue(volInstance, "BytesWritten"));
                volumeStatsList.add(dataMap);
            }
        }
        out.fine(volumeStatsList.toString());
        return volumeStatsList;
    }

    /**
     * getPortPerfDetails
     * Method to collect port PerfDetails.
     *
     * @return List<Map<String, Object>>
     */
    private List<Map<String, Object>> getPortPerfDetails() {
        // This fills and returns portStatsList from the port statistics. Each call replaces the
        // list.
        portStatsList = new ArrayList<>();
        if (this.portStatsInstances != null) {
            for (CIMInstance portInstance : portStatsInstances) {
                // Port rows hold the SCSI byte and operation counters and TotalIOs, named by the
                // statistics InstanceID.
                String instanceName = sco.getCIMPropertyValue(portInstance, "InstanceID");
                Map<String, Object> dataMap = new HashMap();
                dataMap.put("instanceName", instanceName);
                dataMap.put("SCSIBytesRead", sco.getCIMPropertyLongValue(portInstance, "SCSIBytesRead"));
                dataMap.put("SCSIBytesWritten", sco.getCIMPropertyLongValue(portInstance, "SCSIBytesWritten"));
                dataMap.put("SCSIReadOperations", sco.getCIMPropertyLongValue(portInstance, "SCSIReadOperations"));
                dataMap.put("SCSIWriteOperations", sco.getCIMPropertyLongValue(portInstance, "SCSIWriteOperations"));
                dataMap.put("TotalIOs", sco.getCIMPropertyLongValue(portInstance, "TotalIOs"));
                portStatsList.add(dataMap);
            }
        }
        out.fine(portStatsList.toString());
        return portStatsList;
    }

    /**
     * monitorDetails
     * Method to collect Monitor details.
     *
     * @param monitor String
     * @param sdcoList List<StorageDataCollectionObject>
     * @param pd PolledData
     */
    private void monitorDetails(String monitor, List<StorageDataCollectionObject> sdcoList, PolledData pd) {
        // The monitor name picks the row list and the key read from each row. Counter rows are
        // rebuilt on each call, while disk, port and pool status rows are built once and cached.
        // Counters pass saveAbsolutes false; RPM, bandwidth and utilization pass true; status
        // monitors pass isNumeric false.
        switch (monitor) {
            case "SMI_SCSIBytesRead":
                parseDataForMultipleInstances("SCSIBytesRead", getPortPerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_SCSIBytesWritten":
                parseDataForMultipleInstances("SCSIBytesWritten", getPortPerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_SCSIReadOperations":
                parseDataForMultipleInstances("SCSIReadOperations", getPortPerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_SCSIWriteOperations":
                parseDataForMultipleInstances("SCSIWriteOperations", getPortPerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_Port_IOPS":
                parseDataForMultipleInstances("TotalIOs", getPortPerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_Volume_Reads/sec":
                parseDataForMultipleInstances("ReadIOs", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_Volume_Writes/sec":
                parseDataForMultipleInstances("WriteIOs", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_Volume_IOPS":
                parseDataForMultipleInstances("TotalIOs", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_Volume_WriteHitIOs":
                parseDataForMultipleInstances("WriteHitIOs", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_Volume_ReadHitIOs":
                parseDataForMultipleInstances("ReadHitIOs", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_VOLUME Kbytes Transferred":
                parseDataForMultipleInstances("KBytesTransferred", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_VOLUME Kbytes Read":
                // The Kbytes Read and Kbytes Written monitors read the BytesRead and BytesWritten
                // counters.
                parseDataForMultipleInstances("BytesRead", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "SMI_VOLUME Kbytes Written":
                parseDataForMultipleInstances("BytesWritten", getVolumePerfDetails(), monitor, sdcoList, false);
                break;
            case "Storage_SMI_DISK_Status":
                getDiskInstanceAndStatusMap();
                parseDataForMultipleInstances("online_status", diskStatusList, monitor, sdcoList, false, false);
                break;
            case "Storage_SMI_DISK_Health_Status":
                getDiskInstanceAndStatusMap();
                parseDataForMultipleInstances("health_status", diskStatusList, monitor, sdcoList, false, false);
                break;
            case "SMI_Disk_RPM":
                getDiskInstanceAndStatusMap();
                parseDataForMultipleInstances("rpm", diskStatusList, monitor, sdcoList, true, true);
                break;
            case "Storage_SMI_Port_Status":
                getPortStatusList();
                parseDataForMultipleInstances("operationalstatus", portStatusList, monitor, sdcoList, false, false);
                break;
            //STORE Health status of the Port
            case "Storage_SMI_Port_Health_Status":
                getPortStatusList();
                parseDataForMultipleInstances("healthstatus", portStatusList, monitor, sdcoList, false, false);
                break;
            //STORE Bandwidth of the Port
            case "Storage_SMI_Port_Bandwidth":
                getPortStatusList();
                parseDataForMultipleInstances("portbandwidth", portStatusList, monitor, sdcoList, true, true);
                break;
            case "Storage_SMI_StoragePool_Status":
                getPoolStatusList();
                parseDataForMultipleInstances("status", poolStatusList, monitor, sdcoList, false, false);
                break;
            //STORE Health status of the Pool
            case "Storage_SMI_StoragePool_Health_Status":
                getPoolStatusList();
                parseDataForMultipleInstances("healthstatus", poolStatusList, monitor, sdcoList, false, false);
                break;
            //STORE Utilization of the Pool
            case "SMI_Storagepool_Utilization":
                getPoolStatusList();
                parseDataForMultipleInstances("utilization", poolStatusList, monitor, sdcoList, true, true);
                break;
            // Volume and LPAR status rows are rebuilt each time one of these monitors is handled.
            case "Storage_SMI_Volume_Status":
                parseDataForMultipleInstances("operationalstatus", getVolStatusList(), monitor, sdcoList, false, false);
                break;
            //STORE Health status of the Volume
            case "Storage_SMI_Volume_Health_Status":
                parseDataForMultipleInstances("healthstatus", getVolStatusList(), monitor, sdcoList, false, false);
                break;
            //STORE Status of the LPAR
            case "Storage_SMI_LPAR_Status":
                parseDataForMultipleInstances("operationalstatus", getLparStatusList(), monitor, sdcoList, false, false);
                break;
            // Unknown monitor names add nothing to sdcoList.
            default:
                break;
        }
    }

    /**
     * getPoolStatusList
     * Method to collect Monitor details.
     *
     * @return void
     */
    private void getPoolStatusList() {
        // Builds only while the list is empty, so pool status is read once per instance and shared
        // by the three pool monitors. It walks the pools of every storage system, not only the
        // modelled array.
        if (poolStatusList == null || poolStatusList.isEmpty()) {
            try {
                List<CIMInstance> instances = this.sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
                if (instances != null) {
                    for (CIMInstance instance : instances) {
                        List<CIMInstance> poolInstances = this.sco.fetchStoragePool(instance.getObjectPath());
                        if (poolInstances != null && !poolInstances.isEmpty()) {
                            for (CIMInstance poolInstance : poolInstances) {
                                Map poolStatusMap = new HashMap();
                                // Rows are named by ElementName alone, whereas modelling appends
                                // the InstanceID to the pool name.
                                String poolName = sco.getCIMPropertyValue(poolInstance, "ElementName");
                                String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(poolInstance, "OperationalStatus"));
                                String healthstatus = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(poolInstance, "HealthState"));
                                // Capacities are parsed from text; a missing or non-numeric value
                                // throws and ends the build, and the rows added so far are then
                                // kept because the list is no longer empty.
                                Long freeCapacity = Long.valueOf(sco.getCIMPropertyValue(poolInstance, "RemainingManagedSpace"));
                                Long totalCapacity = Long.valueOf(sco.getCIMPropertyValue(poolInstance, "TotalManagedSpace"));
                                Long usedCapacity = totalCapacity - freeCapacity;
                                poolStatusMap.put("instanceName", poolName);
                                poolStatusMap.put("status", status);
                                poolStatusMap.put("healthstatus", healthstatus);
                                // This is an integer percentage of used space. For example, 1000
                                // total and 250 free gives 75. A pool of no space yet (total 0)
                                // is 0 used.
                                poolStatusMap.put("utilization", totalCapacity == 0 ? 0 : (usedCapacity * 100) / totalCapacity);
                                poolStatusList.add(poolStatusMap);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                out.warning("Exception occurred in getPoolStatusList :: Message :: " + e.getMessage());
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
    }

    /**
     * getVolStatusList
     * Method to collect Monitor details.
     *
     * @return List<Map<String, Object>>
     */
    private List<Map<String, Object>> getVolStatusList() {
        // Built on each call by walking storage systems, their pools and each pool's volumes; a
        // failure keeps the rows gathered so far and records a monitor exception.
        List<Map<String, Object>> volStatusList = new ArrayList();
        try {
            List<CIMInstance> instances = this.sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
            if (instances != null) {
                for (CIMInstance instance : instances) {
                    List<CIMInstance> poolInstances = this.sco.fetchStoragePool(instance.getObjectPath());
                    if (poolInstances != null && !poolInstances.isEmpty()) {
                        for (CIMInstance poolInstance : poolInstances) {
                            CIMObjectPath spCOP = poolInstance.getObjectPath();
                            List<CIMInstance> storageVolumes = this.sco.fetchStorageVolume(spCOP);
                            if (storageVolumes != null && !storageVolumes.isEmpty()) {
                                for (CIMInstance svInstance : storageVolumes) {
                                    Map volStatusMap = new HashMap();
                                    // Volume rows are named by ElementName, whereas modelling
                                    // registers volumes under their Name property.
                                    volStatusMap.put("instanceName", this.sco.getCIMPropertyValue(svInstance, "ElementName"));
                                    volStatusMap.put("healthstatus", this.sco.getHealthState(this.sco.getCIMPropertyIntValue(svInstance, "HealthState")));
                                    volStatusMap.put("operationalstatus", SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(svInstance, "OperationalStatus")));
                                    volStatusList.add(volStatusMap);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getVolStatusList :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return volStatusList;
    }

    /**
     * getLparStatusList
     * Method to collect Monitor details.
     *
     * @return List<Map<String, Object>>
     */
    private List<Map<String, Object>> getLparStatusList() {
        // One row per LPAR system instance with its operational status; rebuilt on each call and
        // empty when the enumeration is null.
        List<Map<String, Object>> lparStatusList = new ArrayList();
        try {
            List<CIMInstance> instances = this.sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageLPARSystem"), true, true, true, true, null);
            if (instances != null) {
                for (CIMInstance instance : instances) {
                    Map lparStatusMap = new HashMap();
                    lparStatusMap.put("instanceName", this.sco.getCIMPropertyValue(instance, "ElementName"));
                    lparStatusMap.put("operationalstatus", SMICommonUtil.getOperationalStatus(sco.getVectorValue(instance, "OperationalStatus")));
                    lparStatusList.add(lparStatusMap);
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getLparStatusList :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return lparStatusList;
    }

    /**
     * getPortStatusList
     * Method to collect Monitor details.
     *
     * @return void
     */
    private void getPortStatusList() {
        // Cached like the pool rows. It enumerates CIM_LogicalPort across the whole provider
        // rather than the ports of one array, and names rows by DeviceID.
        if (portStatusList == null || portStatusList.isEmpty()) {
            try {
                List<CIMInstance> logicalPort = sco.enumerateInstance(new CIMObjectPath("CIM_LogicalPort"), true, true, true, true, null);
                if (logicalPort != null && !logicalPort.isEmpty()) {
                    for (CIMInstance portInstance : logicalPort) {
                        Map portStatusMap = new HashMap();
                        String portName = sco.getCIMPropertyValue(portInstance, "DeviceID");
                        String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
                        portStatusMap.put("instanceName", portName);
                        portStatusMap.put("healthstatus", this.sco.getHealthState(sco.getCIMPropertyIntValue(portInstance, "HealthState")));
                        portStatusMap.put("operationalstatus", status);
                        //Speed in bits per second converted to megabytes per second; a port
                        //without Speed (such as a SAS port) has no bandwidth
                        String speed = sco.getCIMPropertyValue(portInstance, "Speed");
                        if (speed != null) {
                            // A Speed of 8000000000 gives 1000; a non-numeric Speed throws and
                            // ends the build with the rows so far.
                            portStatusMap.put("portbandwidth", Long.parseLong(speed) / 8000000L);
                        }
                        portStatusList.add(portStatusMap);
                    }
                }
            } catch (Exception e) {
                out.warning("Exception occurred in getPortStatusList :: Message :: " + e.getMessage());
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
    }

    /**
     * getDiskInstanceAndStatusMap
     * Method to collect Monitor details.
     *
     * @return void
     */
    private void getDiskInstanceAndStatusMap() {
        // Cached on first use and shared by the disk status, health and RPM monitors.
        if (diskStatusList == null || diskStatusList.isEmpty()) {
            try {
                List<CIMInstance> diskInstances = getDiskInstancesForPerfMonitor();
                if (diskInstances != null && !diskInstances.isEmpty()) {
                    for (CIMInstance diskInstance : diskInstances) {
                        String diskInstanceName = sco.getCIMPropertyValue(diskInstance, "Name");
                        // online_status comes from OperationalStatus, not the EnabledState used
                        // during modelling.
                        String onlineStatus = SMICommonUtil.getOperationalStatus(sco.getVectorValue(diskInstance, "OperationalStatus"));
                        String healthStatus = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(diskInstance, "HealthState"));
                        // rpm stays as DDMSpeed text; a null rpm is dropped when the RPM monitor
                        // is parsed.
                        String rpm = sco.getCIMPropertyValue(diskInstance, "DDMSpeed");
                        Map<String, Object> diskInstanceMap = new HashMap();
                        diskInstanceMap.put("instanceName", diskInstanceName);
                        diskInstanceMap.put("online_status", onlineStatus);
                        diskInstanceMap.put("health_status", healthStatus);
                        diskInstanceMap.put("rpm", rpm);
                        diskStatusList.add(diskInstanceMap);
                    }
                }
            } catch (Exception e) {
                out.warning("Exception occurred in getDiskInstanceAndStatusMap :: Message ::" + e.getMessage());
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
    }

    /**
     * getDiskInstancesForPerfMonitor
     * Method to collect Monitor details.
     *
     * @return List<CIMInstance>
     */
    private List<CIMInstance> getDiskInstancesForPerfMonitor() {
        // Returns the disks of every storage system. Returns null if the enumeration is null.
        List<CIMInstance> instances = this.sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
        if (instances != null) {
            List<CIMInstance> disks = new ArrayList<>();
            for (Iterator iterator = instances.iterator(); iterator.hasNext();) {
                CIMInstance instance = (CIMInstance) iterator.next();
                out.info("inside getDiskInstancesForPerfMonitor :: " + instance);
                List<CIMInstance> diskInstances = this.sco.fetchDDInstances(instance.getObjectPath());
                out.info(" inside getDiskInstancesForPerfMonitor :: got Disk Instances :: isEmpty ? :: " + (diskInstances == null || diskInstances.isEmpty()));
                // A failed walk (null) is recorded by sco and leaves the other systems' disks.
                if (diskInstances != null) {
                    disks.addAll(diskInstances);
                }
            }
            // A non-null enumeration with no systems gives an empty list, so the caller adds no
            // disk rows.
            return disks;
        }
        return null;
    }

    /**
     * getAllPerfData
     * Method to collect performance details.
     *
     * @return void
     */
    private void getAllPerfData() {
        // Each getPerformanceMonitors call enumerates every CIM_BlockStorageStatisticalData
        // instance and appends it to the volume or port list; this method does not clear those
        // lists.
        List<CIMInstance> statsData = this.sco.enumerateInstance(new CIMObjectPath("CIM_BlockStorageStatisticalData"), true, false, false, false, null);
        if (statsData != null) {
            for (CIMInstance stats : statsData) {
                String elementType = this.sco.getCIMPropertyValue(stats, "ElementType");
                // ElementType is switched on as text, and other element types are ignored; a null
                // value throws, which leaves getPerformanceMonitors.
                switch (elementType) {
                    case "8":
                        //Volume Statistics
                        this.volumeStatsInstances.add(stats);
                        break;
                    case "6":
                    case "7":
                        //Port Statistics
                        this.portStatsInstances.add(stats);
                        break;
                }
            }
        }
    }

    /**
     * parseDataForMultipleInstances
     * Method to collect performance details.
     *
     * @param key String
     * @param dataList List<Map<String, Object>>
     * @param monitor String
     * @param sdcoList List<StorageDataCollectionObject>
     * @param saveAbsolutes Boolean
     */
    private void parseDataForMultipleInstances(String key, List<Map<String, Object>> dataList, String monitor, List<StorageDataCollectionObject> sdcoList, Boolean saveAbsolutes) {
        // Uses true for isNumeric, the form the counter monitors rely on.
        parseDataForMultipleInstances(key, dataList, monitor, sdcoList, saveAbsolutes, true);
    }

    /**
     * parseDataForMultipleInstances
     * Method to collect performance details.
     *
     * @param key String
     * @param dataList List<Map<String, Object>>
     * @param monitor String
     * @param sdcoList List<StorageDataCollectionObject>
     * @param saveAbsolutes Boolean
     * @param isNumeric boolean
     */
    private void parseDataForMultipleInstances(String key, List<Map<String, Object>> dataList, String monitor, List<StorageDataCollectionObject> sdcoList, Boolean saveAbsolutes, boolean isNumeric) {
        // One collection object per monitor, holding one value per instance row.
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        sdco.isSaveAbsolutes = saveAbsolutes;
        sdco.isNumeric = isNumeric;
        // A null list adds nothing, while an empty list still adds an object with no values.
        if (dataList != null) {
            for (Map<String, Object> data : dataList) {
                // Rows without instanceName are added under an empty name. A row without a value
                // for the key is left out, as a null value fails the whole monitor when stored.
                String instanceName = "";
                if (data.containsKey("instanceName")) {
                    instanceName = data.get("instanceName").toString();
                }
                Object value = data.get(key);
                if (value != null) {
                    sdco.addMapToList(instanceName, value);
                }
            }
            sdcoList.add(sdco);
        }
    }

    /**
     * closeConnection
     * Method to close the connection.
     *
     * @return void
     */
    public void closeConnection() {
        // Ends the session held by sco; what the false argument selects is decided by
        // SMIConnectionObject.
        sco.closeConnection(false);
    }
}
