/*
 * Builds a model of one storage system by combining a REST session with SNMP table walks.
 * testConnection creates the SNMP target, logs in over REST and then runs a small SNMP get.
 * modelRaid calls it first, then reads system data over REST and the enclosure, port, disk, file
 * system, power supply, temperature sensor and fan tables over SNMP, registering each row as a
 * component of one StorageObject. The auth header and the SNMP target are instance state set by
 * testConnection, so the model methods depend on it running first. Errors are added to the shared
 * StorageException with a numeric code instead of being thrown, so one failing section does not
 * stop the others.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.constants.StorageSNMPOID;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class EMCDDUtil
{
    /**
     * Shared error collector: methods add critical (1001) or parser exceptions with a section code
     * (1001 system, 2 ports, 4 enclosures, 5 power/temperature/fans, 7 disks, 17 file systems) and
     * return normally.
     */
    private StorageException exception = null;
    /**
     * Supplies device properties, base url, API timeout, ipAddress, moName, isStatusPoll and the
     * headersMap that the auth header is read from.
     */
    public StorageInstanceBuilder builder = null;
    /**
     * Performs the HTTP GET/POST calls and the typed lookups in parsed response maps.
     */
    private StorageAPIUtil util = null;

    private APIUtil apiUtil = APIUtil.getInstance();
    private final SANLogger out = new SANLogger(EMCDDUtil.class.getName());

    /**
     * Headers reused by every REST call; loginAPISession fills in content type, accept and the
     * auth token, so getArrayDetails only works after a login on the same instance.
     */
    private Properties requestHeader = new Properties();
    /**
     * Passed to every sendGET and sendPOST call; it is never changed from true in this class.
     */
    private boolean ignoreHostNameVerifier = true;
    /**
     * Holds the system uuid URL-encoded as UTF-8; set by getArrayDetails.
     */
    private String urlEncodedUUID = null;
    /**
     * Built in testConnection and reused by every SNMP walk, each of which replaces its OID list
     * before reading; modelRaid releases it after the last walk.
     */
    private SnmpTarget target = null;

    /**
     * Only stores the collaborators; no network access happens until testConnection.
     */
    public EMCDDUtil(StorageInstanceBuilder builder, StorageException exception,
                     StorageAPIUtil storageAPIUtil)
    {
        this.builder = builder;
        this.util = storageAPIUtil;
        this.exception = exception;
    }

    /**
     * Rebuilds the target from the device properties on each call, replacing any earlier one.
     */
    private void setSNMPTarget(Properties props)
    {
        target = new SANUtil().buildSNMPTarget(props);
    }

    /**
     * The SNMP target is built before login so it exists for the model walks even when login
     * fails; because of the short-circuit, SNMP is probed only when login succeeds, and the result
     * is true only when both pass.
     */
    public boolean testConnection() throws Exception
    {
        setSNMPTarget(builder.deviceProps);
        util.toggleResponsePrint();
        return loginAPISession() && snmpTest();
    }

    /**
     * Probes the device with the standard sysName.0 and sysDescr OIDs and returns true as soon as
     * any returned row has a usable value.
     */
    private boolean snmpTest()
    {
        boolean discovered = false;
        try
        {
            target.setObjectIDList(new String[]{".1.3.6.1.2.1.1.5.0", ".1.3.6.1.2.1.1.1"});
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null)
            {
                for (SnmpVarBind[] testConn : snmpVarBinds)
                {
                    String[] responseData = SnmpUtil.processResponse(testConn);
                    out.info("SNMP test Connection Response : " + responseData[0] + " : " + responseData[1]);
                    // A value counts as usable when it is not null, not the text "null" (any case)
                    // and not empty; for a row of ["dd01", null] the first check succeeds and the
                    // loop stops.
                    if (responseData[0] != null && !responseData[0].equalsIgnoreCase("null") && !responseData[0].equals(""))
                    {
                        discovered = true;
                        break;
                    }
                    else if (responseData[1] != null && !responseData[1].equalsIgnoreCase("null") && !responseData[1].equals(""))
                    {
                        discovered = true;
                        break;
                    }
                }
            }
            else
            {
                // A null binding array means no reply at all, so a timeout is recorded as critical
                // and false is returned.
                out.warning("Test Connection failed, Request Timed Out Or No response , Error String : " + target.getErrorString());
                exception.addCriticalException(1001, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Request_Timed_Out));
            }
        }
        catch (Exception ex)
        {
            // Any exception is recorded as critical with its message and the method returns false.
            ex.printStackTrace();
            exception.addCriticalException(1001, ex.getMessage());
        }
        return discovered;
    }

    /**
     * Posts the credentials and returns true only when the reply's service_status.details equals
     * "success", ignoring case; a reply without service_status returns false without recording
     * anything.
     */
    private boolean loginAPISession()
    {
        boolean discovered = false;
        try
        {

            // setProperty overwrites, so repeated logins leave one value per header key.
            requestHeader.setProperty("Content-type", "application/json");
            requestHeader.setProperty("Accept", "application/json");
            Map bodyMap = new HashMap();
            Map userMap = new HashMap();
            userMap.put("username", builder.deviceProps.getProperty("username"));
            userMap.put("password", builder.deviceProps.getProperty("password"));
            bodyMap.put("auth_info", userMap);
            // The body becomes {"auth_info":{"username":...,"password":...}} with values taken
            // from the device properties.
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(bodyMap));
            // The auth token comes back as a response header
            List<String> headerKeys = new ArrayList();
            headerKeys.add("X-DD-AUTH-TOKEN");
            // The header key list tells sendPOST which response headers to capture into
            // builder.headersMap, where the next line reads the token.
            String response = util.sendPOST(builder.url + "/rest/v1.0/auth", requestHeader, builder.apitimeout, entity, null, ignoreHostNameVerifier, builder, headerKeys);
            Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            // The token is copied into the shared headers before the status is checked, so every
            // later GET in this instance carries it.
            requestHeader.setProperty("X-DD-AUTH-TOKEN", builder.headersMap.get("X-DD-AUTH-TOKEN").getValue());
            Map service_status = util.getMapFromMap(responseMap, "service_status");
            if (service_status != null)
            {
                if ("success".equalsIgnoreCase(util.getStringFromMap(service_status, "details")))
                {
                    discovered = true;
                }
                else
                {
                    exception.addCriticalException(1001,
                            StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a reply that is not JSON, is recorded as critical and leaves
            // the result false.
            out.throwing(ex);
            exception.addCriticalException(1001, ex.getMessage());
        }
        out.info("API Test Connection : " + discovered);
        return discovered;
    }

    /**
     * Returns null when the system record cannot be read; otherwise returns the object with
     * whatever components were registered, even if some sections failed.
     */
    public StorageObject modelRaid()
    {
        StorageObject object = new StorageObject(builder, exception);

        try
        {
            // The boolean result is not checked; the steps below run either way and report their
            // own failures.
            testConnection();
            // The system record must come first: its uuid names the array component, and
            // getDiskDetails needs the returned RaidComponent to store the drive count.
            RaidComponent raid = getArrayDetails(object);
            if (raid == null)
            {
                return null;
            }
            getEnclosureDetails(object);
            getStoragePortDetails(object);
            getDiskDetails(object, raid);
            getFileSystemDetails(object);


            getPowerSupplyDetails(object);
            getTemperatureSensorDetails(object);
            getFanDetails(object);
            // Runs only when every step above returns normally; any exception jumps to the catch,
            // which records a parser exception with code 1001.
            target.releaseResources();
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(1001, ex.getMessage());
        }
        return object;
    }

    /**
     * Reads the system record from /rest/v1.0/system and maps it onto one RaidComponent registered
     * under its uuid; any exception records parser code 1001 and returns null, which makes
     * modelRaid stop.
     */
    private RaidComponent getArrayDetails(StorageObject object)
    {
        try
        {

            String response = util.sendGET(builder.url + "/rest/v1.0/system", requestHeader, builder.apitimeout, ignoreHostNameVerifier);

            Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            RaidComponent raid = new RaidComponent();
            String uuid=util.getStringFromMap(responseMap, "uuid");
            raid.id = uuid;
            // For example a uuid of "a b/c" is stored as "a+b%2Fc".
            setUrlEncodedUUID(uuid);
            // The managed object name falls back to the uuid when the builder has none.
            raid.moName = (builder.moName == null)?uuid:builder.moName;
            raid.name = util.getStringFromMap(responseMap, "name");
            raid.model = util.getStringFromMap(responseMap, "model");
            raid.location = util.getStringFromMap(responseMap, "location");
            raid.version = util.getStringFromMap(responseMap, "version");
            raid.serialNumber = util.getStringFromMap(responseMap, "serialno");
            raid.vendor = "DELL EMC";
            raid.manufacturer = "DELL EMC";
            // Raw and configured capacity both take physical_capacity.total; values are copied as
            // strings without unit conversion.
            Map capacityMap = util.getMapFromMap(responseMap, "physical_capacity");
            raid.rawCapacity = util.getStringFromMap(capacityMap, "total");
            raid.configuredCapacity = util.getStringFromMap(capacityMap, "total");
            raid.usedCapacity = util.getStringFromMap(capacityMap, "used");
            raid.freeCapacity = util.getStringFromMap(capacityMap, "available");

            // Logical capacity and memory size have no dedicated fields, so they go into
            // additionalData under fixed keys.
            raid.additionalData = new HashMap<>();
            Map logicalCapacityMap = util.getMapFromMap(responseMap, "logical_capacity");
            raid.additionalData.put("logicalTotal",util.getStringFromMap(logicalCapacityMap, "total"));
            raid.additionalData.put("logicalUsed",util.getStringFromMap(logicalCapacityMap, "used"));
            raid.additionalData.put("logicalAvailable",util.getStringFromMap(logicalCapacityMap, "available"));

            raid.additionalData.put("memorySize",util.getStringFromMap(responseMap, "mem_size"));

            object.registerComponent(uuid, raid);
            return raid;
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(1001, ex.getMessage());
        }
        return null;
    }

    private void setUrlEncodedUUID(String uuid) throws UnsupportedEncodingException
    {
        urlEncodedUUID = URLEncoder.encode(uuid, StandardCharsets.UTF_8.toString());
    }

    /**
     * Walks the enclosure table; each row gives id and name [0], model [1], serial number [2] and
     * slot [3].
     */
    private void getEnclosureDetails(StorageObject object)
    {
        try
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_ENCLOSURE_ATTRIBUTES);

            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null)
            {
                for (SnmpVarBind[] enclosure : snmpVarBinds)
                {
                    // Each row has its own try so a bad row, such as one with too few columns,
                    // records parser code 4 and the walk continues with the next row.
                    try
                    {
                        if (enclosure != null)
                        {
                            String[] responseData = SnmpUtil.processResponse(enclosure);

                            out.fine("enclosure : " + Arrays.toString(responseData));

                            ChassisComponent chassis = new ChassisComponent();
                            chassis.id = responseData[0];
                            chassis.name = responseData[0];
                            // Registration happens before the remaining fields are set, so a row
                            // that fails on a later column is still registered with its id and
                            // name.
                            object.registerComponent(chassis.id, chassis);
                            chassis.model = responseData[1];
                            chassis.serialNumber = responseData[2];

                            chassis.additionalData = new HashMap<>();
                            chassis.additionalData.put("slot",responseData[3]);
                        }
                        else
                        {
                            out.warning("[getEnclosureDetails]snmpvarbind[] for enclosure is null");
                        }
                    }
                    catch (Exception ex)
                    {
                        out.throwing(ex);
                        exception.addParserException(4, ex.getMessage());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(4, ex.getMessage());
        }
    }

    /**
     * Walks the port table; each row gives id and name [0], type text [1], speed [2] and WWN [3].
     */
    private void getStoragePortDetails(StorageObject object)
    {
        try
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_STORAGEPORTS_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();

            if (snmpVarBinds != null)
            {
                for (SnmpVarBind[] portBind : snmpVarBinds)
                {
                    try
                    {
                        if (portBind != null)
                        {
                            String[] responseData = SnmpUtil.processResponse(portBind);

                            out.fine("storageport : " + Arrays.toString(responseData));
                            PortComponent port = new PortComponent();
                            port.id = responseData[0];
                            object.registerComponent(port.id, port);
                            port.name = responseData[0];
                            // For example port "eth0a" gets the managed object name "eth0a_"
                            // followed by builder.ipAddress.
                            port.moName = port.name + "_" + builder.ipAddress;
                            String type = responseData[1];
                            // Maps the type text to a numeric code: ENET 2, SAS 3, FC-Tgt 4,
                            // anything else 1; a null type makes the string switch throw, which
                            // the row's catch records under code 2.
                            switch (type)
                            {
                                case "ENET":
                                    port.type = 2L;
                                break;
                                case "FC-Tgt":
                                    port.type = 4L;
                                break;
                                case "SAS":
                                    port.type = 3L;
                                break;
                                default:
                                    port.type = 1L;
                            }
                            port.speed = responseData[2];
                            port.wwn = responseData[3];
                        }
                        else
                        {
                            out.warning("[getPortDetails]snmpvarbind[] for port is null");
                        }
                    }
                    catch (Exception ex)
                    {
                        out.throwing(ex);
                        exception.addParserException(2, ex.getMessage());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(2, ex.getMessage());
        }
    }

    /**
     * Walks the disk table, models each row as a DiskComponent and, when status polling is on,
     * adds instance rows linking the disk to three existing polled data entries.
     */
    private void getDiskDetails(StorageObject object, RaidComponent raid)
    {
        try
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_DISK_ATTRIBUTES);

            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null)
            {
                // The drive count is the number of returned rows, counting rows that are null and
                // later skipped.
                raid.noOfDrives = snmpVarBinds.length + "";
                for (SnmpVarBind[] diskBind : snmpVarBinds)
                {
                    try
                    {
                        if (diskBind != null)
                        {
                            String[] responseData = SnmpUtil.processResponse(diskBind);

                            out.fine("disk : " + Arrays.toString(responseData));

                            // The poll API is fetched once per disk row.
                            PollAPI api = (PollAPI) NmsUtil.getAPI("PollAPI");

                            PolledData statusPD = null;

                            // May hold null entries for polled data that does not exist; the
                            // instance loop below skips them.
                            List<PolledData> pds=new ArrayList<PolledData>();

                            // Each key is the polled data name, the device ipAddress and the
                            // column OID, separated by tabs.
                            String disktempKey = "Storage_SNMP_DD_DiskTemperature\t"+builder.ipAddress+"\t.1.3.6.1.4.1.19746.1.6.3.1.1.4" ;
                            String diskbusyKey = "Storage_SNMP_DD_DiskBusy\t"+builder.ipAddress+"\t.1.3.6.1.4.1.19746.1.6.2.1.1.6" ;
                            String diskstatusKey= "Storage_SNMP_DD_DISK_Status\t"+builder.ipAddress+"\t.1.3.6.1.4.1.19746.1.6.1.1.1.8";

                            out.fine(builder.isStatusPoll + "_builder status poll data domain");
                            // Without status polling the list stays empty, no instance rows are
                            // built and nothing is written.
                            if (builder.isStatusPoll)
                            {
                                try
                                {
                                    PolledData tempPD = api.getPolledData(disktempKey);

                                    PolledData busyPD = api.getPolledData(diskbusyKey);

                                    statusPD = api.getPolledData(diskstatusKey);

                                    out.fine((tempPD != null ? tempPD.getAgent() : null)+" dd tpd");
                                    out.fine((busyPD != null ? busyPD.getAgent() : null)+" dd bpd");
                                    out.fine((statusPD != null ? statusPD.getAgent() : null)+" dd spd");

                                    pds.add(tempPD);
                                    pds.add(busyPD);
                                    pds.add(statusPD);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // A new DataObject per disk, so each disk's instance rows are written
                            // in a separate add.
                            DataObject data = DataAccess.constructDataObject();

                            try
                            {
                                // Row layout: enclosure [0], disk index [1], model [2], firmware
                                // [3], serial [4], capacity [5], state [6].
                                DiskComponent disk = new DiskComponent();
                                disk.parentId = responseData[0];
                                disk.id = responseData[1];
                                // The key is disk id followed by enclosure id, so disk "3" in
                                // enclosure "1" is registered as "31".
                                object.registerComponent(disk.id+disk.parentId, disk);
                                disk.name = "DISK " + disk.id;
                                // For that disk the name is "DISK 3" and the managed object name
                                // is "DISK3_1_" plus builder.ipAddress.
                                disk.moName = "DISK"+disk.id+"_"+disk.parentId+"_"+builder.ipAddress;
                                disk.model = responseData[2];
                                disk.firmwareVersion = responseData[3];
                                disk.serialNumber = responseData[4];
                                disk.rawCapacity = responseData[5];
                                disk.configuredCapacity = responseData[5];
                                disk.healthStatus = responseData[6];

                                // Disk state: ok(1), unknown(2), absent(3), failed(4), spare(5), available(6). Any other
                                // state than ok or spare is kept as reported, and offline unless available.
                                if ("5".equals(disk.healthStatus))
                                {
                                    // Spare takes entry 2 of diskOnlineStatus, ok takes entry 0,
                                    // other states except 6 take entry 1; state 6 leaves
                                    // onlineStatus untouched and healthStatus as "6".
                                    disk.onlineStatus = disk.diskOnlineStatus[2];
                                    disk.healthStatus = "spare";
                                }
                                else if ("1".equals(disk.healthStatus))
                                {
                                    disk.onlineStatus = disk.diskOnlineStatus[0];
                                    disk.healthStatus = "Ok";
                                }
                                else if (!"6".equals(disk.healthStatus))
                                {
                                    disk.onlineStatus = disk.diskOnlineStatus[1];
                                }
                                disk.parentName = responseData[0];
                                disk.parentComponentType = 4;


                                // Add an instance row for this disk to each polled data entry
                                for (PolledData pd : pds)
                                {


                                    if(pd != null)
                                    {
                                        // For disk 3 in enclosure 1 the instance is ".1.3" and the
                                        // displayed value "Enclosure-1_Disk-3".
                                        String instanceName = "."+disk.parentName+"."+disk.id;

                                        String instanceValue = "Enclosure-" + disk.parentName + "_Disk-" + disk.id;

                                        Row row=new Row("InstanceData");
                                        row.set("POLLID",pd.getId());
                                        row.set("INSTANCE",instanceName);
                                        row.set("FULL_INSTANCE",instanceName);
                                        row.set("VALUE",instanceValue);

                                        out.fine(row+" dd disk rows");

                                        // Each row references the polled data through POLLID, one
                                        // row per existing entry, so up to three rows per disk.
                                        data.updateBlindly(row);
                                    }

                                    else
                                    {
                                        // Runs once for each polled data entry that was not found.
                                        out.warning("[getDiskDetails]snmpvarbind[] for disk is null");
                                    }
                                }

                            }
                            catch (Exception ex)
                            {
                                out.throwing(ex);
                                exception.addParserException(7, ex.getMessage());
                            }

                            // Skips the write when no instance rows were built for this disk.
                            if (!data.isEmpty())
                            {
                                out.fine("data dd here ###");
                                out.fine(data + " -----######");
                                // A failed write is caught by the row's outer try, recorded under
                                // code 7, and the walk moves to the next disk.
                                DataAccess.add(data);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        out.throwing(ex);
                        exception.addParserException(7, ex.getMessage());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(7, ex.getMessage());
        }
    }

    /**
     * Walks the file system table; each row gives id [0], name [1], total [2], used [3] and free
     * [4] in GB, tier [5] and status [6].
     */
    private void getFileSystemDetails(StorageObject object)
    {
        try
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_FS_ATTRIBUTES);

            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null)
            {
                for (SnmpVarBind[] fs : snmpVarBinds)
                {
                    try
                    {
                        if (fs != null)
                        {
                            String[] responseData = SnmpUtil.processResponse(fs);

                            out.fine("file : " + Arrays.toString(responseData));

                            FileSystemComponent fileSystem = new FileSystemComponent();
                            fileSystem.id = responseData[0];
                            // Registration precedes parsing, so a row with a non-numeric or null
                            // capacity is registered with id only and the parse error is recorded
                            // under code 17.
                            object.registerComponent(fileSystem.id, fileSystem);
                            fileSystem.name = responseData[1];
                            // Capacities are converted from GB to bytes and stored as strings of
                            // the double result.
                            fileSystem.totalCapacity = PerformanceFormulaHelper.gbToBytes(Double.parseDouble(responseData[2]))+"";
                            fileSystem.usedCapacity = PerformanceFormulaHelper.gbToBytes(Double.parseDouble(responseData[3]))+"";
                            fileSystem.freeCapacity = PerformanceFormulaHelper.gbToBytes(Double.parseDouble(responseData[4]))+"";
                            fileSystem.status = responseData[6];

                            fileSystem.additionalData = new HashMap<>();
                            fileSystem.additionalData.put("tier",responseData[5]);

                        }
                        else
                        {
                            out.warning("[getFileSystemDetails]snmpvarbind[] for fileSystem is null");
                        }
                    }
                    catch (Exception ex)
                    {
                        out.throwing(ex);
                        exception.addParserException(17, ex.getMessage());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(17, ex.getMessage());
        }
    }

    /**
     * Walks the power supply table; each row gives enclosure [0], index [1], name [2] and status
     * [3], stored as a HardwareComponent with type 3 under its enclosure.
     */
    private void getPowerSupplyDetails(StorageObject object)
    {
        try
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_PS_ATTRIBUTES);

            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null)
            {
                for (SnmpVarBind[] powerSupply : snmpVarBinds)
                {
                    try
                    {
                        if (powerSupply != null)
                        {
                            String[] responseData = SnmpUtil.processResponse(powerSupply);

                            out.fine("ps : " + Arrays.toString(responseData));
                            String enclosureId = responseData[0];
                            String id = responseData[1];
                            HardwareComponent hardware = new HardwareComponent();
                            // The id joins enclosure and index, e.g. "1.2" for supply 2 in
                            // enclosure 1.
                            hardware.id = enclosureId+"."+id;
                            hardware.hardwareType = 3L;
                            // The registration key adds the hardware type as a prefix, so supply
                            // "1.2" becomes "3.1.2" and does not clash with the sensor "4.1.2" or
                            // fan "2.1.2" of the same enclosure and index.
                            object.registerComponent(hardware.hardwareType+"." + hardware.id, hardware);
                            hardware.name = responseData[2];
                            hardware.status = responseData[3];
                            hardware.parentId = enclosureId;
                            hardware.parentName = enclosureId;
                            hardware.parentComponentType = 4;
                        }
                        else
                        {
                            out.warning("[getPowerSupplyDetails]snmpvarbind[] for ps is null");
                        }
                    }
                    catch (Exception ex)
                    {
                        out.throwing(ex);
                        exception.addParserException(5, ex.getMessage());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(5, ex.getMessage());
        }
    }

    /**
     * Walks the temperature sensor table like the power supplies, with hardware type 4, reading
     * [3] into currentValue and [4] as status; errors share code 5.
     */
    private void getTemperatureSensorDetails(StorageObject object)
    {
        try
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_TS_ATTRIBUTES);

            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null)
            {
                for (SnmpVarBind[] ts : snmpVarBinds)
                {
                    try
                    {
                        if (ts != null)
                        {
                            String[] responseData = SnmpUtil.processResponse(ts);

                            out.fine("ts : " + Arrays.toString(responseData));
                            String enclosureId = responseData[0];
                            String id = responseData[1];
                            HardwareComponent hardware = new HardwareComponent();
                            hardware.id = enclosureId+"."+id;
                            hardware.hardwareType = 4L;
                            object.registerComponent(hardware.hardwareType+"." + hardware.id, hardware);
                            hardware.name = responseData[2];
                            hardware.currentValue = responseData[3];
                            hardware.status = responseData[4];
                            hardware.parentId = enclosureId;
                            hardware.parentName = enclosureId;
                            hardware.parentComponentType = 4;

                        }
                        else
                        {
                            out.warning("[getTemperatureSensorDetails]snmpvarbind[] for ts is null");
                        }
                    }
                    catch (Exception ex)
                    {
                        out.throwing(ex);
                        exception.addParserException(5, ex.getMessage());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(5, ex.getMessage());
        }
    }

    /**
     * Walks the fan table with hardware type 2, reading [3] into currentValue and [4] as status;
     * errors share code 5 with power supplies and sensors.
     */
    private void getFanDetails(StorageObject object)
    {
        try
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_FAN_ATTRIBUTES);

            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null)
            {
                for (SnmpVarBind[] fan : snmpVarBinds)
                {
                    try
                    {
                        if (fan != null)
                        {
                            String[] responseData = SnmpUtil.processResponse(fan);

                            out.fine("fan : " + Arrays.toString(responseData));

                            String enclosureId = responseData[0];
                            String id = responseData[1];
                            HardwareComponent hardware = new HardwareComponent();
                            hardware.id = enclosureId+"."+id;
                            hardware.hardwareType = 2L;
                            object.registerComponent(hardware.hardwareType+"." + hardware.id, hardware);
                            hardware.name = responseData[2];
                            hardware.currentValue = responseData[3];
                            hardware.status = responseData[4];
                            hardware.parentId = enclosureId;
                            hardware.parentName = enclosureId;
                            hardware.parentComponentType = 4;
                        }
                        else
                        {
                            out.warning("[getPowerSupplyDetails]snmpvarbind[] for fan is null");
                        }
                    }
                    catch (Exception ex)
                    {
                        out.throwing(ex);
                        exception.addParserException(5, ex.getMessage());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            out.throwing(ex);
            exception.addParserException(5, ex.getMessage());
        }
    }

}
