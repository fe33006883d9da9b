/*
 * Collects inventory, capacity, hardware status and performance figures from a storage appliance's
 * REST API and turns them into framework components and data collection objects. getConnection
 * must run first: it installs the JSON request headers, a cookie-backed HTTP context and the
 * bearer token that every later GET sends through the shared builder. getStorageObject reads
 * system information, walks the hardware report tree, reads fibre channel ports and registers each
 * part on one StorageObject. getPerformanceMonitors maps each polled monitor name to an endpoint
 * and caches each response in instance fields, so one request can serve several monitors. Failures
 * are recorded on the shared StorageException and never thrown to the caller.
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
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * An instance keeps state across calls, including component counters, per-endpoint statistic
 * caches and the hardware status map. Nothing in this class resets that state, so each new
 * collection pass expects a fresh instance.
 */
public class HPEStoreOnceUtil
{
    /**
     * Shared error sink passed in by the caller. Every failure path records a code and message
     * here instead of throwing, so callers always get back a result that may be partly filled.
     */
    private StorageException exception = null;
    private APIUtil apiUtil = APIUtil.getInstance();
    /**
     * Array-level component created by getArrayDetails. setcount and getDashBoardDetails write
     * into it later, so both depend on getArrayDetails having run first in the same pass.
     */
    private RaidComponent raidinfoobj;
    private StorageAPIUtil storageApiUtil = null;
    /**
     * Per-instance cache of NAS throughput values, keyed by the monitor names that
     * getPerformanceMonitors switches on. The fetch method only requests data while this map is
     * empty, so both NAS monitors share one request.
     */
    Map nasStat = new HashMap();
    /**
     * Same cache scheme as nasStat, holding the read and write throughput values under their VTL
     * monitor names.
     */
    Map vtlStat = new HashMap();
    /**
     * Holds at most one entry, RAID_CPUUSAGE, and is filled on the first CPU monitor seen by this
     * instance.
     */
    Map cpuStat = new HashMap();
    /**
     * Holds at most one entry, RAID_MEMORYUSAGE, and is filled on the first memory monitor seen by
     * this instance.
     */
    Map memStat = new HashMap();
    /**
     * Each element is a one-entry map from a disk type string to that disk type's values, keyed by
     * the five disk monitor names. The list form of parsedata reads it.
     */
    List<Map<String,Map>> diskStat = new ArrayList();
    /**
     * Each element maps one ethernet port name to its RX and TX values. Being non-empty after the
     * first fetch blocks any further ethernet requests on this instance.
     */
    List<Map<String,Map>> ethernetStat = new ArrayList();
    /**
     * Each element maps one fibre channel port name to its raw receive and transmit rates, keyed
     * by the FCPort monitor names.
     */
    List<Map<String,Map>> fcStat = new ArrayList();
    private StorageInstanceBuilder builder;
    /**
     * Counters start at zero, are raised once per drive, pool or volume registered during the
     * hardware walk, and are copied into the array component by setcount.
     */
    private int driveCount = 0;
    private int poolcount = 0;
    private int volumecount = 0;
    
    private final SANLogger out = new SANLogger(HPEStoreOnceUtil.class.getName());
    
    /**
     * This map is created and filled once by getHardwareStatus; getPortStatus adds the port
     * status to it. It is keyed by monitor name, with one collection object per monitor.
     */
    private Map<String, StorageDataCollectionObject> hardwareStats = null;

    /**
     * Blocks construction without a builder, exception sink and API helper, since every method
     * here reads at least one of them.
     */
    private HPEStoreOnceUtil()
    {
    }
    
    /**
     * Stores the builder, exception sink and HTTP helper that every request and parse step uses.
     * No request is sent here; the connection is set up later by getConnection.
     */
    public HPEStoreOnceUtil(StorageInstanceBuilder instbuilder, StorageException exception,StorageAPIUtil storageAPIUtil)
    {
        try
        {
            // A null builder leaves the field unset rather than replacing an existing value; the
            // exception and helper are stored as given, even when null.
            if(instbuilder != null)
            {
                this.builder = instbuilder;
            }
            this.exception = exception;
            this.storageApiUtil = storageAPIUtil;
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addCriticalException(1001, e.getMessage());
        }
    }
    
    /**
     * Logs in and returns the access token, or null when the login fails or no token is read.
     * toggleResponsePrint is called once before the request and once again on both the success
     * path and the failure path, so the pair brings the toggle back to its first state.
     */
    public String getConnection()
    {
        try
        {
            storageApiUtil.toggleResponsePrint();            
            String username = builder.deviceProps.getProperty("username");
            String password = builder.deviceProps.getProperty("password");

            // A new Properties object replaces builder.requestHeader, so every later GET sends
            // JSON content and accept headers. getAccessToken later adds the Authorization header
            // to this same object.
            Properties requestHeader = new Properties();
            requestHeader.setProperty("Content-Type", "application/json");
            requestHeader.setProperty("accept", "application/json");
            builder.requestHeader = requestHeader;

            // The credentials go out as a JSON body built from this map, with grant_type fixed to
            // password alongside the device's configured username and password.
            Map<Object, Object> credentialMap = new HashMap<>();
            credentialMap.put("username", username);
            credentialMap.put("password", password);
            credentialMap.put("grant_type", "password");
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            // A fresh context and cookie store are created on each login. Every later request
            // passes builder.localContext, so cookies set by the login response travel with those
            // calls.
            builder.localContext  = new BasicHttpContext();
            builder.cookieStore = new BasicCookieStore();
            builder.localContext.setAttribute(HttpClientContext.COOKIE_STORE, builder.cookieStore);
            
            String response = storageApiUtil.sendPOST(builder.url + "/pml/login/authenticatewithobject", requestHeader, builder.timeout, entity, builder.localContext, true);
            storageApiUtil.toggleResponsePrint();
            return getAccessToken(response);
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addCriticalException(1001, e.getMessage());
            storageApiUtil.toggleResponsePrint();
            return null;
        }
    }

    /**
     * Pulls access_token from the login response and adds "Authorization: Bearer <token>" to the
     * shared request header. A null response or an empty parsed map returns null without recording
     * anything. A response with no readable token records an authentication failure. A parse error
     * records its message. Example: a response of {"access_token":"abc"} sets the header value to
     * "Bearer abc" and returns "abc".
     */
    private String getAccessToken(String response)
    {
        String token = null;
        try
        {
            if (response == null)
            {
                return token;
            }
            Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            if (dataMap == null || dataMap.isEmpty())
            {
                return token;
            }
            token = storageApiUtil.getStringFromMap(dataMap, "access_token");
            if (token != null)
            {
                builder.requestHeader.setProperty("Authorization", "Bearer " + token);
            }
            else
            {
                exception.addCriticalException(1001, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
            }
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addCriticalException(1001, e.getMessage());
        }
        return token;
    }   
    
    /**
     * Reads the device's current time from the time config endpoint and moves it back by ms, so
     * query windows follow the device clock and not the collector's clock. The method returns null
     * when the request returns null, the map is empty, offsetTime cannot be read or parsing
     * throws; parse failures are recorded as parser exceptions.
     */
    private String getDateString(int ms)
    {
        String date = null;
        try
        {
            String response = storageApiUtil.sendGET(builder.url + "/network-services/nodes/localhost/networking/config/time", builder.requestHeader, builder.timeout, builder.localContext, true);
            if (response == null)
            {
                return date;
            }
            Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            if (dataMap == null || dataMap.isEmpty())
            {
                return date;
            }
            date = storageApiUtil.getStringFromMap(dataMap, "offsetTime");
            if (date == null)
            {
                return date;
            }
            // When the shift itself fails, getAlterTimeString hands back the unshifted offsetTime
            // text, so the caller still gets a usable start time.
            date = getAlterTimeString(date, ms);
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(e.getMessage());
        }
        return date;
    }
    
    // Moves the device time back by ms milliseconds, keeping its zone offset suffix
    private String getAlterTimeString(String date, int ms)
    {
        // Works on text shaped like HH:mm:ss.SSS followed by an offset: the part before the offset
        // is parsed, shifted and formatted again, and the offset is re-attached as-is. Example: a
        // local part ending 12:00:40.000 with offset +05:30 and ms 50000 becomes
        // 11:59:50.000+05:30.
        try
        {
            // The last '+' is preferred. Only when none is present is the last '-' taken, which
            // for a negative offset such as -05:00 is that offset's sign; the hyphens inside the
            // date part come earlier in the text.
            int index = date.lastIndexOf("+") != -1 ? date.lastIndexOf("+") : date.lastIndexOf("-");
            String dateSubString = date.substring(0, index);
            String offset = date.substring(index);
            // One formatter both parses and formats, so the zone it assumes applies to both steps
            // and the offset cut off above is never recomputed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date newdate = sdf.parse(dateSubString);
            String finaldatestring = sdf.format(new Date(newdate.getTime() - ms));
            return finaldatestring + offset;
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(e.getMessage());
        }
        return date;
    }
    
    /**
     * Builds the full inventory in a fixed order. Array details come first because they create
     * raidinfoobj and its additionalData map. The hardware walk then raises the drive, pool and
     * volume counters that setcount copies. The dashboard capacities come last so they override
     * the overview figures. When getArrayDetails returns null, only the array component is
     * registered and none of the later steps run.
     */
    public StorageObject getStorageObject()
    {
        StorageObject obj = new StorageObject(builder, exception);
        if (getArrayDetails(obj) != null)
        {
            setHWDetails(obj);
            getFCPortDetails(obj);
            setcount(obj);
            getDashBoardDetails(raidinfoobj);
        }
        return obj;
    }
    
    /**
     * Overwrites the array's four capacity fields with local capacity and free bytes from the
     * dashboard. Failures are only logged, with nothing added to the exception sink. Example:
     * total 1000 and free 250 give configured and raw "1000", free "250" and used "750".
     */
    private void getDashBoardDetails(RaidComponent raid)
    {
        try 
        {
            String dashboard = storageApiUtil.sendGET(builder.url+"/api/v1/data-services/dashboard/appliance/localhost", builder.requestHeader, builder.timeout, builder.localContext, true);
            if(dashboard != null && !dashboard.isEmpty())
            {
                Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(dashboard));

                // Both numbers are parsed before any field is assigned, so a missing or
                // non-numeric value leaves the figures from getArraycapacityDetails fully intact.
                long total = Long.parseLong(storageApiUtil.getStringFromMap(dataMap, "localCapacityBytes"));
                long free = Long.parseLong(storageApiUtil.getStringFromMap(dataMap, "localFreeBytes"));

                raid.configuredCapacity=total+"";
                raid.rawCapacity=total+"";
                raid.freeCapacity=free+"";
                // Subtraction and string concatenation share precedence and evaluate left to
                // right, so total-free is computed first and then turned into text.
                raid.usedCapacity=total-free+"";
            }
        } 
        catch(Exception e)
        {
            out.throwing(e);
        }
    }
    
    /**
     * Fetches system information and fills a new array component with version, model, hostname and
     * serial, and fixed manufacturer and vendor values. The method returns the raw response text,
     * or null when the request returned null or anything threw; getStorageObject uses a non-null
     * result as its signal to go on.
     */
    private String getArrayDetails(StorageObject obj)
    {
        try
        {
            String arrayDetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/system/information", builder.requestHeader, builder.timeout,
                    builder.localContext, true);
	    out.fine(arrayDetails);
            raidinfoobj = new RaidComponent();
            if (arrayDetails != null)
            {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
                
                raidinfoobj.version=storageApiUtil.getStringFromMap(dataContainerMap, "softwareVersion");
                raidinfoobj.manufacturer="HPE";
                raidinfoobj.vendor="HPE";
                raidinfoobj.model=storageApiUtil.getStringFromMap(dataContainerMap, "productName");
                raidinfoobj.name=storageApiUtil.getStringFromMap(dataContainerMap, "hostname");
                raidinfoobj.serialNumber=storageApiUtil.getStringFromMap(dataContainerMap, "serialNumber");
                // additionalData must exist before getArraycapacityDetails runs, because that
                // method puts storageHealthString into it.
                raidinfoobj.additionalData=new HashMap();
                getArraycapacityDetails();
                raidinfoobj.additionalData.put("managementAddress",storageApiUtil.getStringFromMap(dataContainerMap, "managementAddress"));
                raidinfoobj.additionalData.put("warrantySerialNumber",storageApiUtil.getStringFromMap(dataContainerMap, "warrantySerialNumber"));
            }
            // The component is registered even when the response was null, under the id it already
            // carries, since no id is assigned in this method.
            obj.registerComponent(raidinfoobj.id, raidinfoobj);
            return arrayDetails;
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(1001,e.getMessage());
            return null;
        }    
    }
    
    /**
     * Copies the counters gathered by the hardware walk into the array component as strings, for
     * example driveCount 12 becomes noOfDrives "12". It relies on additionalData having been
     * created by getArrayDetails, which getStorageObject ensures by calling this only after a
     * non-null array response.
     */
    private void setcount(StorageObject obj)
    {
        raidinfoobj.noOfDrives=""+driveCount;
        raidinfoobj.additionalData.put("poolcount",""+poolcount);
        raidinfoobj.additionalData.put("volumecount",""+volumecount);
    }
    
    /**
     * Fills free, raw, configured and used capacity from the local storage overview, with raw and
     * configured both set from configuredStorageBytes. getDashBoardDetails may later replace all
     * four, so these values remain only when the dashboard call fails. Any failure is recorded
     * with code 1001.
     */
    private void getArraycapacityDetails()
    {
        try
        {
            String arraycapacity = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/local-storage/overview", builder.requestHeader, builder.timeout,
                    builder.localContext, true);
            out.fine(arraycapacity);
            if (arraycapacity != null)
            {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(arraycapacity));
                raidinfoobj.freeCapacity=storageApiUtil.getStringFromMap(dataContainerMap, "freeBytes");
                raidinfoobj.rawCapacity=storageApiUtil.getStringFromMap(dataContainerMap, "configuredStorageBytes");
                raidinfoobj.configuredCapacity=raidinfoobj.rawCapacity;
                raidinfoobj.usedCapacity=storageApiUtil.getStringFromMap(dataContainerMap, "usedBytes");
                raidinfoobj.additionalData.put("storageHealthString",storageApiUtil.getStringFromMap(dataContainerMap, "storageHealthString"));                
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(1001,e.getMessage());
        }  
    }
    
    /**
     * Turns one tempSensor node of the form {name, value:{...}} into a hardware component with
     * type code 4, keyed by its uuid. The inner try keeps the sensor registered even when its
     * threshold fields cannot be read, while the outer try records any other failure with code 5.
     */
    private void getTemperatureSensorDetails(StorageObject obj, Map tempvalue)
    {
        try
        {
                if (tempvalue != null)
                {
                    Map data = storageApiUtil.getMapFromMap(tempvalue, "value");
                    HardwareComponent tempobj = new HardwareComponent();
                    tempobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                    tempobj.name = storageApiUtil.getStringFromMap(data, "name");
                    tempobj.status = storageApiUtil.getStringFromMap(data, "status");
                    tempobj.currentValue = storageApiUtil.getStringFromMap(data, "temperature");
                    tempobj.hardwareType = 4l;
                    tempobj.additionalData = new HashMap();
                    try
                    {
                        tempobj.additionalData.put("upperCriticalThreshold", storageApiUtil.getStringFromMap(data, "upperCriticalThreshold"));
                        tempobj.additionalData.put("upperNonCriticalThreshold", storageApiUtil.getStringFromMap(data, "upperNonCriticalThreshold"));
                    }
                    catch(Exception e)
                    {
                        out.throwing(e);
                        exception.addParserException(5, e.getMessage());
                    }
                    obj.registerComponent(tempobj.id, tempobj);
                }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        } 
    }
    
    /**
     * Handles a superCapacitor node the same way as a temperature sensor, with type code 6 and
     * charge fields in additionalData. A failure reading the charge fields still registers the
     * component.
     */
    private void getCapacitorDetails(StorageObject obj, Map capacitorvalue)
    {
        try
        {
                if (capacitorvalue != null)
                {
                    Map data = storageApiUtil.getMapFromMap(capacitorvalue, "value");
                    HardwareComponent capobj = new HardwareComponent();
                    capobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                    capobj.name = storageApiUtil.getStringFromMap(data, "name");
                    capobj.status = storageApiUtil.getStringFromMap(data, "status");
                    capobj.hardwareType = 6l;
                    capobj.additionalData = new HashMap();
                    try
                    {
                        capobj.additionalData.put("chargeStatus", storageApiUtil.getStringFromMap(data, "chargeStatus"));
                        capobj.additionalData.put("estimatedChargeRemaining", storageApiUtil.getStringFromMap(data, "estimatedChargeRemaining"));

                    }
                    catch(Exception e)
                    {
                        out.throwing(e);
                        exception.addParserException(5, e.getMessage());
                    }
                    obj.registerComponent(capobj.id, capobj);
                }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        } 
    }
    
    /**
     * Handles a powerSupply node with type code 3, keyed by uuid. The manufacturer, part, serial
     * and location details go into additionalData under a separate try, so a failure there still
     * registers the component.
     */
    private void getPowerSupplyDetails(StorageObject obj, Map powersupplyvalue)
    {
        try
        {
                if (powersupplyvalue != null)
                {
                    Map data = storageApiUtil.getMapFromMap(powersupplyvalue, "value");
                    HardwareComponent psobj = new HardwareComponent();
                    psobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                    psobj.name = storageApiUtil.getStringFromMap(data, "name");
                    psobj.status = storageApiUtil.getStringFromMap(data, "status");
                    psobj.hardwareType = 3l;
                    psobj.additionalData = new HashMap();
                    try
                    {
                        psobj.additionalData.put("manufacturer", storageApiUtil.getStringFromMap(data, "manufacturer"));
                        psobj.additionalData.put("partNumber", storageApiUtil.getStringFromMap(data, "partNumber"));
                        psobj.additionalData.put("serialNumber", storageApiUtil.getStringFromMap(data, "serialNumber"));
                        psobj.additionalData.put("location", storageApiUtil.getStringFromMap(data, "location"));
                    }
                    catch(Exception e)
                    {
                        out.throwing(e);
                        exception.addParserException(5, e.getMessage());
                    }
                    obj.registerComponent(psobj.id, psobj);
                }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        } 
    }

    /**
     * Handles a fan node with type code 2 and keeps the speed text exactly as received. The status
     * path in getFanStatus strips the unit from the speed, but this method does not.
     */
    private void getFandetails(StorageObject obj, Map fanvalue)
    {
        try
        {
            if (fanvalue != null)
            {
                Map data = storageApiUtil.getMapFromMap(fanvalue, "value");
                HardwareComponent fanobj = new HardwareComponent();
                fanobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                fanobj.name = storageApiUtil.getStringFromMap(data, "name");
                fanobj.status = storageApiUtil.getStringFromMap(data, "status");
                fanobj.currentValue = storageApiUtil.getStringFromMap(data, "speed");
                fanobj.hardwareType = 2l;
                fanobj.additionalData = new HashMap();
                try
                {
                    fanobj.additionalData.put("location", storageApiUtil.getStringFromMap(data, "location"));
                }
                catch(Exception e)
                {
                    out.throwing(e);
                    exception.addParserException(5, e.getMessage());
                }
                obj.registerComponent(fanobj.id, fanobj);
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        }
    }
    
    /**
     * Registers one volume under its name, not its uuid, and raises volumecount by one on every
     * call. getPoolDetails is the only shown caller, so the count covers volumes found inside
     * pools. A failure reading the extra fields is recorded with code 9 and does not stop the
     * registration.
     */
    public void getVolumeDetails(StorageObject obj, Map volvalue)
    {
        out.fine(volvalue.toString());
        if (volvalue != null)
        {
                Map data = storageApiUtil.getMapFromMap(volvalue, "value");
                VolumeComponent volobj = new VolumeComponent();
                volobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                volobj.name = storageApiUtil.getStringFromMap(data, "name");
                volobj.totalCapacity = storageApiUtil.getStringFromMap(data, "capacityInBytes");
                volobj.status = storageApiUtil.getStringFromMap(data, "status");
                volobj.additionalData = new HashMap();
                try
                {
                    volobj.additionalData.put("localDevice", storageApiUtil.getStringFromMap(data, "localDevice"));
                    volobj.additionalData.put("raidLevel", storageApiUtil.getStringFromMap(data, "raidLevel"));
                    volobj.additionalData.put("volumeUsageType", storageApiUtil.getStringFromMap(data, "volumeUsageType"));
                    volobj.additionalData.put("volumeOriginationType", storageApiUtil.getStringFromMap(data, "volumeOriginationType"));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    exception.addParserException(9, e.getMessage());
                }
                volumecount++;
                obj.registerComponent(volobj.name, volobj);
        }
    }
    
    /**
     * Builds a disk component from one drive node, registers it under its name and raises
     * driveCount. Drives are reached from enclosures and from nested drive enclosures, so
     * driveCount counts every drive node the walk reaches.
     */
    public void getDriveDetails(StorageObject obj, Map drives)
    {
        out.fine(drives.toString());
        if (drives != null)
        {
                Map data = storageApiUtil.getMapFromMap(drives, "value");
                DiskComponent diskObj = new DiskComponent();
                diskObj.id = storageApiUtil.getStringFromMap(data, "uuid");
                diskObj.name = storageApiUtil.getStringFromMap(data, "name");
                diskObj.rawCapacity = storageApiUtil.getStringFromMap(data, "capacityInBytes");
                String healthStatus = storageApiUtil.getStringFromMap(data, "status");
                if (healthStatus != null)
                {
                    // Matching uses String equality and is case-sensitive: "OK" selects the first
                    // diskOnlineStatus entry, the six failure-like values select the second, and
                    // "UNUSED" selects the third. Any other text, such as "ok", leaves
                    // onlineStatus unset.
                    switch (healthStatus)
                    {
                        case "OK":
                            diskObj.onlineStatus = diskObj.diskOnlineStatus[0];
                            break;
                        case "OFFLINE":
                        case "UNAUTHORIZED":
                        case "DEGRADED":
                        case "FAILED":
                        case "UNKNOWN":
                        case "MISSING":
                            diskObj.onlineStatus = diskObj.diskOnlineStatus[1];
                            break;
                        case "UNUSED":
                            diskObj.onlineStatus = diskObj.diskOnlineStatus[2];
					break;
                    }
                }
                diskObj.diskType = storageApiUtil.getStringFromMap(data, "driveType");
                diskObj.speed = storageApiUtil.getStringFromMap(data, "rpm");
                diskObj.manufacturer = storageApiUtil.getStringFromMap(data, "manufacturer");
		diskObj.model = storageApiUtil.getStringFromMap(data, "model");
                diskObj.serialNumber = storageApiUtil.getStringFromMap(data, "serialNumber");
                diskObj.additionalData = new HashMap();
                try
                {
                    diskObj.additionalData.put("location", storageApiUtil.getStringFromMap(data, "location"));
                    diskObj.additionalData.put("raidLevel", storageApiUtil.getStringFromMap(data, "raidLevel"));
                    diskObj.additionalData.put("volumeUsageType", storageApiUtil.getStringFromMap(data, "volumeUsageType"));
                    diskObj.additionalData.put("volumeOriginationType", storageApiUtil.getStringFromMap(data, "volumeOriginationType"));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    exception.addParserException(7, e.getMessage());
                }
                driveCount++;
                obj.registerComponent(diskObj.name, diskObj);
        }
    }
    
    /**
     * Registers the volumes listed under a pool before the pool itself, then registers the pool
     * under its name and raises poolcount. The pool's status is stored in additionalData rather
     * than a status field. Child nodes with any name other than volume are ignored.
     */
    public void getPoolDetails(StorageObject obj, Map poolvalue)
    {
        out.fine(poolvalue.toString());
        if (poolvalue != null)
        {
                Map data = storageApiUtil.getMapFromMap(poolvalue, "value");
                StoragePoolComponent poolobj = new StoragePoolComponent();
                poolobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                poolobj.name = storageApiUtil.getStringFromMap(data, "name");
                poolobj.totalCapacity = storageApiUtil.getStringFromMap(data, "totalCapacityInBytes");
                poolobj.additionalData = new HashMap();
                try
                {
                    poolobj.additionalData.put("warrantySerialNumber", storageApiUtil.getStringFromMap(data, "warrantySerialNumber"));
                    poolobj.additionalData.put("warrantyPartNumber", storageApiUtil.getStringFromMap(data, "warrantyPartNumber"));
                    poolobj.additionalData.put("status", storageApiUtil.getStringFromMap(data, "status"));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    exception.addParserException(8, e.getMessage());
                }
                
            // Nothing in this method catches errors from the child loop, so an exception while
            // reading a pool's children ends the whole setHWDetails walk, which records it with
            // code 5.
            List poolcomponent=storageApiUtil.getListFromMap(data, "component");
            for(int k=0;k<poolcomponent.size();k++)
            {
                Map parentcomponent=storageApiUtil.getMapFromList(poolcomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                switch(name)
                {
                case "volume":
                    this.getVolumeDetails(obj, parentcomponent);
                    break;
                }
            }
                poolcount++;
                obj.registerComponent(poolobj.name, poolobj);
        }
    }
    
    /**
     * Registers a controller under its name after first registering its tempSensor and
     * superCapacitor children; other child names are ignored. As with pools, an exception in the
     * child loop is not caught here and ends the hardware walk in setHWDetails.
     */
    public void getControllerDetails(StorageObject obj, Map controllervalue)
    {
        out.fine(controllervalue.toString());
        if (controllervalue != null)
        {
                Map data = storageApiUtil.getMapFromMap(controllervalue, "value");
                ControllerComponent rcobj = new ControllerComponent();
                rcobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                rcobj.name = storageApiUtil.getStringFromMap(data, "name");
                rcobj.manufacturer = storageApiUtil.getStringFromMap(data, "manufacturer");
                rcobj.model = storageApiUtil.getStringFromMap(data, "model");
                rcobj.serialnumber = storageApiUtil.getStringFromMap(data, "serialNumber");
                rcobj.location = storageApiUtil.getStringFromMap(data, "location");
                rcobj.status = storageApiUtil.getStringFromMap(data, "status");

            List controllercomponent=storageApiUtil.getListFromMap(data, "component");
            for(int k=0;k<controllercomponent.size();k++)
            {
                Map parentcomponent=storageApiUtil.getMapFromList(controllercomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                switch(name)
                {
                case "tempSensor":
                    this.getTemperatureSensorDetails(obj, parentcomponent);
                    break;
                case "superCapacitor":
                    this.getCapacitorDetails(obj, parentcomponent);
                    break;
                }
            }
            obj.registerComponent(rcobj.name, rcobj);
        }
    }

    /**
     * Registers one enclosure as a chassis named name_boxNumber, so a name "Encl" with box "2"
     * becomes "Encl_2"; getEnclosureStatus builds the same key. Children are handled in their own
     * try, so a failing child stops the remaining children but the chassis is still registered,
     * after all its children.
     */
    public void getEnclosureDetails(StorageObject obj, Map enclosurevalue)
    {
        out.fine(enclosurevalue.toString());
        if (enclosurevalue != null)
        {
                Map data = storageApiUtil.getMapFromMap(enclosurevalue, "value");

                ChassisComponent chasis=new ChassisComponent();
                chasis.id = storageApiUtil.getStringFromMap(data, "uuid");
                chasis.name=storageApiUtil.getStringFromMap(data, "name")+"_"+storageApiUtil.getStringFromMap(data, "boxNumber");
                chasis.model=storageApiUtil.getStringFromMap(data, "model");
                chasis.status=storageApiUtil.getStringFromMap(data, "status");
                chasis.manufacturer=storageApiUtil.getStringFromMap(data, "manufacturer");
                chasis.serialNumber=storageApiUtil.getStringFromMap(data, "serialNumber");
                chasis.additionalData=new HashMap();
                try
                {
                    chasis.additionalData.put("warrantySerialNumber", storageApiUtil.getStringFromMap(data, "warrantySerialNumber"));
                    chasis.additionalData.put("driveCarrier", storageApiUtil.getStringFromMap(data, "driveCarrier"));
                }
                catch(Exception e)
                {
                    out.throwing(e);
                    exception.addParserException(4, e.getMessage());
                }
                try
                {
                    List enclosurecomponent=storageApiUtil.getListFromMap(data, "component");
                    for(int k=0;k<enclosurecomponent.size();k++)
                    {
                        Map parentcomponent=storageApiUtil.getMapFromList(enclosurecomponent, k);
                        String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                        switch (name)
                        {
                            case "powerSupply":
                                this.getPowerSupplyDetails(obj, parentcomponent);
                                break;
                            // A nested driveEnclosure adds no chassis of its own; its fans,
                            // sensors and drives are registered through getEnclosureHWDetails.
                            case "driveEnclosure":
                                getEnclosureHWDetails(obj, parentcomponent);
                                break;
                            case "fan":
                                this.getFandetails(obj, parentcomponent);
                                break;
                            case "tempSensor":
                                this.getTemperatureSensorDetails(obj, parentcomponent);
                                break;
                            case "drive":
                                this.getDriveDetails(obj, parentcomponent);
                                break;
                        }
                    }
                }
                catch(Exception e)
                {
                    out.throwing(e);
                    exception.addParserException(4, e.getMessage());
                }
                obj.registerComponent(chasis.name, chasis);
        }
    }
    

    /**
     * Walks a drive enclosure nested inside another enclosure and registers only its fan,
     * tempSensor and drive children. Power supplies and any further nested enclosures at this
     * level are not visited, and the nested enclosure's own name and status are not read.
     */
    public void getEnclosureHWDetails(StorageObject obj, Map enclosurevalue)
    {
        out.fine(enclosurevalue.toString());
        if (enclosurevalue != null)
        {
                Map data = storageApiUtil.getMapFromMap(enclosurevalue, "value");
            
                List enclosurecomponent=storageApiUtil.getListFromMap(data, "component");
                for(int k=0;k<enclosurecomponent.size();k++)
                {
                    Map parentcomponent=storageApiUtil.getMapFromList(enclosurecomponent, k);
                    String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                    switch(name)
                    {
                    case "fan":
                        this.getFandetails(obj, parentcomponent);
                        break;
                    case "tempSensor":
                        this.getTemperatureSensorDetails(obj, parentcomponent);
                        break;
                    case "drive":
                        this.getDriveDetails(obj, parentcomponent);
                        break;
                    }
                }
        }
    }

    /**
     * Fetches the detailed hardware report and walks it: storageCluster list, then each entry's
     * hardwareReportResponse.hardwareReport.component, then nodes named storageCluster, then their
     * value.component children. Each child is sent to the controller, pool or enclosure handler by
     * its name, and other names are skipped. Any uncaught exception below ends the whole walk and
     * is recorded with code 5.
     */
    private void setHWDetails(StorageObject obj)
    {
        try
        {
            String hwdetails = storageApiUtil.sendGET(builder.url+"/hwmonitor/storage?listDetailed=true", builder.requestHeader, builder.timeout,
                    builder.localContext, true);
            out.fine(hwdetails);
            if(hwdetails != null)
            {
                Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(hwdetails));
                
                List storageClusters=storageApiUtil.getListFromMap(dataContainerMap, "storageCluster");
                if(storageClusters!=null)
                {
                    for(int i=0;i<storageClusters.size();i++)
                    {
                       Map map=storageApiUtil.getMapFromList(storageClusters, i);

                       Map hwresponse=storageApiUtil.getMapFromMap(map, "hardwareReportResponse");
                       Map hardwareReport=storageApiUtil.getMapFromMap(hwresponse, "hardwareReport");
                       
                       List parentcomponent=storageApiUtil.getListFromMap(hardwareReport, "component");
                       
                       for(int j=0;j<parentcomponent.size();j++)
                       {
                            Map clustermap=storageApiUtil.getMapFromList(parentcomponent, j);
                            String name = storageApiUtil.getStringFromMap(clustermap, "name");
                            if ("storageCluster".equals(name))
                            {
                                Map clusterValue=storageApiUtil.getMapFromMap(clustermap, "value");
                                List clustercomponent=storageApiUtil.getListFromMap(clusterValue, "component");

                                for(int k=0;k<clustercomponent.size();k++)
                                {
                                    Map innercomponent=storageApiUtil.getMapFromList(clustercomponent, k);
                                    String type = storageApiUtil.getStringFromMap(innercomponent, "name");
                                    switch(type)
                                    {
                                    case "storageController":
                                        this.getControllerDetails(obj, innercomponent);
                                        break;
                                    case "pool":
                                        this.getPoolDetails(obj, innercomponent);
                                        break;
                                    case "driveEnclosure":
                                        this.getEnclosureDetails(obj, innercomponent);
                                        break;
                                    }
                                }
                            }
                            
                       }
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        }    
    }
    
    
    /**
     * Registers one port component per fibre channel port, with type code 4, speed and link state.
     * The port's id and name both come from portLocation.portLocationString. The registration key
     * and moName both append the type code to that text, so a location "P1" gives "P14". A failure
     * reading the speed or the location is recorded with code 2 and does not stop the port's
     * registration.
     */
    private void getFCPortDetails(StorageObject obj)
    {
        try
        {
            String fcportDetails = storageApiUtil.sendGET(builder.url+"/api/v1/management-services/fibre-channel/ports", builder.requestHeader, builder.timeout,
                    builder.localContext, true);
            out.fine(fcportDetails);
            if (fcportDetails != null)
            {
                Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(fcportDetails));
                List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                if(members!=null)
                {

                    for(int i=0;i<members.size();i++)
                    {
                       Map map=storageApiUtil.getMapFromList(members, i);
                       PortComponent portobj=new PortComponent();
                        try
                        {
                            portobj.speed = storageApiUtil.getStringFromMap(map, "currentSpeedString");
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            exception.addParserException(2, e.getMessage());
                        }
                        Map portposition = storageApiUtil.getMapFromMap(map, "portLocation");
                        try
                        {
                            if (portposition != null)
                            {
                                portobj.id = storageApiUtil.getStringFromMap(portposition, "portLocationString");
                                portobj.name = portobj.id;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            exception.addParserException(2, e.getMessage());
                        }
                        portobj.status = storageApiUtil.getStringFromMap(map, "linkStateString");
                        portobj.type = 4l;
                        portobj.additionalData = new HashMap();
                        portobj.additionalData.put("configuredSpeedString", storageApiUtil.getStringFromMap(map, "configuredSpeedString"));

                        portobj.moName = portobj.name + portobj.type;

                        obj.registerComponent(portobj.id+portobj.type, portobj);
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(2, e.getMessage());
        }
    }

    /**
     * Requests one NAS throughput sample from the given start time, but only while nasStat is
     * empty, and keeps the first member's transmit and receive values under the two NAS monitor
     * names. If nothing usable comes back, the map stays empty and the next NAS monitor requests
     * the data again.
     */
    private void getNASStatDetails(String date)
    {
        try
        {
            if(nasStat.isEmpty())
            {
                String nasDetails = storageApiUtil.sendGET(builder.url+"/api/v1/data-services/nas/parametrics-throughput?samples=1&startDate=" + date, builder.requestHeader, builder.timeout,
                        builder.localContext, true);
                out.fine(nasDetails);
                if (nasDetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(nasDetails));
                    List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if(members!=null && !members.isEmpty())
                    {
                          Map map=storageApiUtil.getMapFromList(members, 0);
                          nasStat.put("NAS_TX_Throughput", map.get("transmittedThroughput"));
                          nasStat.put("NAS_RX_Throughput", map.get("receivedThroughput"));
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Same cache-once scheme as the NAS fetch. The first member's read and write throughput are
     * kept under the two VTL monitor names.
     */
    private void getVTLStatDetails(String date)
    {
        try
        {
            if(vtlStat.isEmpty())
            {
                String vtldetails = storageApiUtil.sendGET(builder.url+"/api/v1/data-services/vtl/parametrics-throughput?samples=1&startDate=" + date, builder.requestHeader, builder.timeout,
                        builder.localContext, true);
                out.fine(vtldetails);
                if (vtldetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(vtldetails));
                    List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if(members!=null && !members.isEmpty())
                    {
                          Map map=storageApiUtil.getMapFromList(members, 0);
                          vtlStat.put("VTL_ReadThroughput", map.get("readThroughput"));
                          vtlStat.put("VTL_WriteThroughput", map.get("writeThroughput"));
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
    
    /**
     * Fetches one CPU sample from the start time while cpuStat is empty and stores the first
     * member's percentageCpuUsage as RAID_CPUUSAGE.
     */
    private void getCPUStatDetails(String date)
    {
        try
        {
            if(cpuStat.isEmpty())
            {
                String cpudetails = storageApiUtil.sendGET(builder.url+"/api/v1/management-services/hardware/parametrics-cpu?samples=1&startDate=" + date, builder.requestHeader, builder.timeout,
                        builder.localContext, true);
                out.fine(cpudetails);
                if (cpudetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(cpudetails));
                    List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if(members!=null && !members.isEmpty())
                    {
                          Map map=storageApiUtil.getMapFromList(members, 0);
                          cpuStat.put("RAID_CPUUSAGE", map.get("percentageCpuUsage"));
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Fetches one memory sample from the start time while memStat is empty and stores the first
     * member's percentageMemoryUsage as RAID_MEMORYUSAGE.
     */
    private void getMemoryStatDetails(String date)
    {
        try
        {
            if(memStat.isEmpty())
            {
                String memdetails = storageApiUtil.sendGET(builder.url+"/api/v1/management-services/hardware/parametrics-memory?samples=1&startDate=" + date, builder.requestHeader, builder.timeout,
                        builder.localContext, true);
                out.fine(memdetails);
                if (memdetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(memdetails));

                    List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if(members!=null && !members.isEmpty())
                    {
                          Map map=storageApiUtil.getMapFromList(members, 0);
                          memStat.put("RAID_MEMORYUSAGE", map.get("percentageMemoryUsage"));
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
    
    /**
     * Builds one entry per ethernet port across all members, with both rates divided by 10 and
     * stored as text. This is the only statistic request that sends an endDate as well as a
     * startDate. A rate that is missing or not numeric throws inside the loop, and the outer catch
     * records it; ports already added stay in the list, and since the list is then non-empty, no
     * refetch happens.
     */
    private void getEthernetStatDetails(String date,String endDate)
    {
        try
        {
            if (ethernetStat.isEmpty())
            {
                // The method call binds tighter than +, so replace acts only on the path literal,
                // filling in the start time; endDate is appended after that.
                String ethernetdetails = storageApiUtil
                        .sendGET(builder.url+"/api/v1/management-services/hardware/parametrics-ethernet?samples=1&startDate=$startDate$&endDate="
                                .replace("$startDate$", date) + endDate, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(ethernetdetails);
                if (ethernetdetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(ethernetdetails));
                    List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if(members!=null)
                    {
                        for(int i=0;i<members.size();i++)
                        {
                            Map member=storageApiUtil.getMapFromList(members, i);
                            List ethernetPorts = storageApiUtil.getListFromMap(member, "ethernetPorts");                     
                            if(ethernetPorts!=null)
                            {
                                for(int j=0;j<ethernetPorts.size();j++)
                                {
                                    Map map=storageApiUtil.getMapFromList(ethernetPorts, j);

                                        Map values=new HashMap();
                                        // A rate of 1250 or 1250.0 is stored as "125.0".
                                        values.put("Ethernet_RX_KBPS", String.valueOf(((Number)map.get("receiveRate")).doubleValue()/10));
                                        values.put("Ethernet_TX_KBPS", String.valueOf(((Number)map.get("transmitRate")).doubleValue()/10));

                                        Map portValues=new HashMap();
                                        portValues.put(map.get("portName"),values);

                                        ethernetStat.add(portValues);
                                            
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
    
    /**
     * Keeps each fibre channel port's receive and transmit rates exactly as received, with no
     * scaling, under the FCPort monitor names and keyed by port name.
     */
    private void getFCStatDetails(String date)
    {
        try
        {
            if(fcStat.isEmpty())
            {
                String fcdetails = storageApiUtil.sendGET(builder.url+"/api/v1/management-services/hardware/parametrics-fibre-channel?samples=1&startDate=" + date, builder.requestHeader, builder.timeout,
                        builder.localContext, true);
                out.fine(fcdetails);
                if(fcdetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(fcdetails));
                    List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if(members!=null)
                    {
                        for(int i=0;i<members.size();i++)
                        {
                            Map member=storageApiUtil.getMapFromList(members, i);
                            List fcPorts = storageApiUtil.getListFromMap(member, "fcPorts");
                            if(fcPorts!=null)
                            {
                                for(int j=0;j<fcPorts.size();j++)
                                {
                                    Map map=storageApiUtil.getMapFromList(fcPorts, j);

                                    Map values=new HashMap();
                                    values.put("FCPort_RX", map.get("receiveRate"));
                                    values.put("FCPort_TX", map.get("transmitRate"));

                                    Map portValues=new HashMap();
                                    portValues.put(map.get("portName"),values);

                                    fcStat.add(portValues);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
    
    /**
     * Stores five figures for each disk entry under the five disk monitor names, keyed by
     * diskTypeString. If two entries share a disk type, both stay in the list as separate maps and
     * both appear as rows later.
     */
    private void getDiskStatDetails(String date)
    {
        try
        {
            if(diskStat.isEmpty())
            {
                String diskdetails = storageApiUtil.sendGET(builder.url+"/api/v1/management-services/hardware/parametrics-disk?samples=1&startDate=" + date, builder.requestHeader, builder.timeout,
                        builder.localContext, true);
                out.fine(diskdetails);
                if(diskdetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(diskdetails));
                    List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if(members!=null)
                    {
                        for(int i=0;i<members.size();i++)
                        {
                            Map member=storageApiUtil.getMapFromList(members, i);
                            List disks = storageApiUtil.getListFromMap(member, "disks");
                            if(disks!=null)
                            {           
                                for(int j=0;j<disks.size();j++)
                                {
                                    Map map=storageApiUtil.getMapFromList(disks, j);

                                    Map values=new HashMap();
                                    values.put("DISK_USAGE", map.get("percentageDiskUsage"));
                                    values.put("RAID_Disk_Read_throughput_KB",map.get("readThroughput"));
                                    values.put("RAID_Disk_Write_throughput_KB",map.get("writeThroughput"));
                                    values.put("StorageAPI_Disk Reads/sec",map.get("readsPerSecond"));
                                    values.put("StorageAPI_Disk Writes/sec",map.get("writesPerSecond"));

                                    Map diskTypeValues=new HashMap();
                                    diskTypeValues.put(map.get("diskTypeString"),values);

                                    diskStat.add(diskTypeValues);
                                }
                            }
                        }
                    }
                }
            }    
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
    
    /**
     * Handles each polled entry on its own: a failure is recorded and the loop moves to the next
     * entry. Statistic monitors fetch into their cache and convert with parsedata. The continue
     * statements skip the hardwareStats lookup below. Hardware status monitors break out instead
     * and are then answered from hardwareStats. Names not listed here produce no output.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd)
    {
        Iterator iter = pd.iterator();
        List<StorageDataCollectionObject> sdcoList = new ArrayList<>();
        while (iter.hasNext())
        {
            try
            {
                PolledData polledData = (PolledData) iter.next();
                String monitor = polledData.getName();
                // Both times are fetched again for every polled entry, including hardware and
                // unknown monitors, at the cost of two requests each. date is 50 s and endDate 30
                // s before the device clock, and only the ethernet fetch uses endDate.
                String date = this.getDateString(50000);
                String endDate = this.getDateString(30000);
                switch (monitor)
                {
                case "NAS_TX_Throughput":
                case "NAS_RX_Throughput":
                    this.getNASStatDetails(date);
                    parsedata(nasStat, sdcoList,monitor);
                    continue;
                case "VTL_ReadThroughput":
                case "VTL_WriteThroughput":
                    this.getVTLStatDetails(date);
                    this.parsedata(vtlStat, sdcoList,monitor);
                    continue;
                case "RAID_CPUUSAGE":
                    this.getCPUStatDetails(date);
                    this.parsedata(cpuStat, sdcoList,monitor);
                    continue;
                case "RAID_MEMORYUSAGE":
                    this.getMemoryStatDetails(date);
                    this.parsedata(memStat, sdcoList,monitor);
                    continue;
                case "Ethernet_RX_KBPS":
                case "Ethernet_TX_KBPS":
                	this.getEthernetStatDetails(date,endDate);
	                this.parsedata(ethernetStat, sdcoList,monitor);
	                continue;
	            case "FCPort_RX":
	            case "FCPort_TX":
	                this.getFCStatDetails(date);
	                this.parsedata(fcStat, sdcoList,monitor);
	                continue;
	            case "DISK_USAGE":
	            case "RAID_Disk_Read_throughput_KB":
	            case "RAID_Disk_Write_throughput_KB":
	            case "StorageAPI_Disk Reads/sec":
	            case "StorageAPI_Disk Writes/sec":
	                this.getDiskStatDetails(date);
	                this.parsedata(diskStat, sdcoList,monitor);
	                continue;
                case "Storage_Temperature_Sensor_Value":
                case "Storage_Temperature_Sensor_Status":
                case "Storage_Controller_Status":
                case "Storage_Charge_Sensor_Status":
                case "Storage_Charge_Sensor_Value":
                case "Storage_Capacitance_Sensor_Status":
                case "Storage_StoragePool_Status":
                case "Storage_Volume_Status": 
                case "Storage_Fan_Status":
                case "Storage_Fan_RPM":
                case "Storage_Powersupply_Status":
                case "Storage_DISK_Status":
                case "Storage_Chassis_Status":
                    // Every hardware status monitor shares one report. Only the first call on this
                    // instance fetches it, and later monitors read the stored map.
                    this.getHardwareStatus();
                	break;
                case "Storage_Port_Status":
                    this.getHardwareStatus();
                    // getPortStatus writes into the map that getHardwareStatus creates, so the two
                    // calls must stay in this order.
                    this.getPortStatus();
                    break;
                default:
                    continue;
                }
                // Only the hardware status cases and Storage_Port_Status reach this point; the
                // monitor is looked up in hardwareStats.
                if(hardwareStats != null && hardwareStats.containsKey(monitor))
                {
                    sdcoList.add(hardwareStats.get(monitor));
                }
            }
            catch (Exception e)
            {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return sdcoList;
    }
    
    /**
     * Reads the fibre channel ports again and adds a (portLocationString, linkStateString) row for
     * each port that has a location to the Storage_Port_Status object in hardwareStats. The object
     * is created on first use and reused after that. A failure for one port is recorded with code
     * 2 and the loop moves on to the next port.
     */
    private void getPortStatus()
    {
        try
        {
            String fcportDetails = storageApiUtil.sendGET(builder.url+"/api/v1/management-services/fibre-channel/ports", builder.requestHeader, builder.timeout,
                    builder.localContext, true);
            out.fine(fcportDetails);
            if (fcportDetails != null)
            {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(fcportDetails));
                List members=storageApiUtil.getListFromMap(dataContainerMap, "members");
                if(members != null)
                {
                    for(int i=0; i<members.size(); i++)
                    {
                       Map map=storageApiUtil.getMapFromList(members, i);
                        Map portposition = storageApiUtil.getMapFromMap(map, "portLocation");
                        try
                        {
                            if (portposition != null)
                            {
                                String name = storageApiUtil.getStringFromMap(portposition, "portLocationString");
                                String status = storageApiUtil.getStringFromMap(map, "linkStateString");
                                StorageDataCollectionObject portStatus = null;
                                if(hardwareStats != null && hardwareStats.containsKey("Storage_Port_Status"))
                                {
                                    portStatus = hardwareStats.get("Storage_Port_Status");
                                }
                                else
                                {
                                    portStatus = new StorageDataCollectionObject("Storage_Port_Status",false);
                                }
                                portStatus.addMapToList(name, status);
                                hardwareStats.put("Storage_Port_Status", portStatus);
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            exception.addParserException(2, e.getMessage());
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(2, e.getMessage());
        }
    }
    
    /**
     * Fills hardwareStats lazily by walking the same report tree as setHWDetails, but the
     * controller, pool and enclosure nodes go to the status collectors, which add name and status
     * rows instead of registering components. An exception anywhere ends the walk and is recorded
     * with code 5; rows added before it stay in the map.
     */
    private void getHardwareStatus()
    {
        if(hardwareStats == null)
        {
            try
            {
                // The map is assigned before the request. After a failed fetch it stays empty but
                // non-null, so this instance does not try again, and the collectors always have a
                // map to write into.
                hardwareStats = new HashMap();
                String hwdetails = storageApiUtil.sendGET(builder.url+"/hwmonitor/storage?listDetailed=true", builder.requestHeader, builder.timeout,
                        builder.localContext, true);
                out.fine(hwdetails);
                if(hwdetails != null)
                {
                    Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(hwdetails));
                    List storageClusters=storageApiUtil.getListFromMap(dataContainerMap, "storageCluster");
                    if(storageClusters != null)
                    {
                        for(int i=0; i<storageClusters.size(); i++)
                        {
                           Map map=storageApiUtil.getMapFromList(storageClusters, i);
                           Map hwresponse=storageApiUtil.getMapFromMap(map, "hardwareReportResponse");
                           Map hardwareReport=storageApiUtil.getMapFromMap(hwresponse, "hardwareReport");

                           
                           List parentcomponent=storageApiUtil.getListFromMap(hardwareReport, "component");

                           for(int j=0;j<parentcomponent.size();j++)
                           {
                                Map clustermap=storageApiUtil.getMapFromList(parentcomponent, j);
                                String name = storageApiUtil.getStringFromMap(clustermap, "name");
                                if("storageCluster".equals(name))
                                {
                                    Map clusterValue=storageApiUtil.getMapFromMap(clustermap, "value");
                                    List clustercomponent=storageApiUtil.getListFromMap(clusterValue, "component");
                                    
                                    for(int k=0; k<clustercomponent.size(); k++)
                                    {
                                        Map innercomponent=storageApiUtil.getMapFromList(clustercomponent, k);
                                        String type = storageApiUtil.getStringFromMap(innercomponent, "name");
                                        switch(type)
                                        {
                                            case "storageController":
                                                this.getControllerStatus(innercomponent);
                                                break;
                                            case "pool":
                                                this.getPoolStatus(innercomponent);
                                                break;
                                            case "driveEnclosure":
                                                this.getEnclosureStatus(innercomponent);
                                                break;
                                        }
                                    }
                                }
                           }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                out.throwing(e);
                exception.addParserException(5, e.getMessage());
            }
        }
    }
    /**
     * Adds a chassis row keyed name_boxNumber, which is the same key getEnclosureDetails
     * registers, and then walks the children into their own status monitors. A failing child stops
     * the remaining children, and the chassis row is added before the walk.
     */
    public void getEnclosureStatus(Map enclosurevalue)
    {
        out.fine(enclosurevalue.toString());
        if (enclosurevalue != null)
        {
            Map data = storageApiUtil.getMapFromMap(enclosurevalue, "value");            
            String chassisName = storageApiUtil.getStringFromMap(data, "name")+"_"+storageApiUtil.getStringFromMap(data, "boxNumber");
            String status = storageApiUtil.getStringFromMap(data, "status");
            // Status collectors all use one get-or-create pattern: fetch the monitor's collection
            // object from hardwareStats, or create it with the false flag when it is absent,
            // append a row, then put it back. The put is harmless when the object was already
            // present. The value monitors use the one-argument constructor instead.
            StorageDataCollectionObject chassisStatus = null;
            if(hardwareStats != null && hardwareStats.containsKey("Storage_Chassis_Status"))
            {
                chassisStatus = hardwareStats.get("Storage_Chassis_Status");
            }
            else
            {
                chassisStatus = new StorageDataCollectionObject("Storage_Chassis_Status",false);
            }
            chassisStatus.addMapToList(chassisName, status);
            hardwareStats.put("Storage_Chassis_Status", chassisStatus);
            try
            {
                List enclosurecomponent=storageApiUtil.getListFromMap(data, "component");
                for(int k=0; k<enclosurecomponent.size(); k++)
                {
                    Map parentcomponent=storageApiUtil.getMapFromList(enclosurecomponent, k);
                    String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                    switch(name)
                    {
                        case "powerSupply":
                            this.getPowerSupplyStatus(parentcomponent);
                            break;
                        case "driveEnclosure":
                            this.getEnclosureHWStatus(parentcomponent);
                            break;
                        case "fan":
                            this.getFanStatus(parentcomponent);
                            break;
                        case "tempSensor":
                            this.getTemperatureSensorStatus(parentcomponent);
                            break;
                        case "drive":
                            this.getDriveStatus(parentcomponent);
                            break;
                    }
                }
            }
            catch(Exception e)
            {
                out.throwing(e);
                exception.addParserException(4, e.getMessage());
            }
        }
    }
    /**
     * Status side of getEnclosureHWDetails: it visits only the fan, tempSensor and drive children
     * of a nested enclosure and adds no chassis row for it.
     */
    public void getEnclosureHWStatus(Map enclosurevalue)
    {
        out.fine(enclosurevalue.toString());
        if (enclosurevalue != null)
        {
            Map data = storageApiUtil.getMapFromMap(enclosurevalue, "value");
            
            List enclosurecomponent = storageApiUtil.getListFromMap(data, "component");
            for(int k=0;k<enclosurecomponent.size();k++)
            {
                Map parentcomponent = storageApiUtil.getMapFromList(enclosurecomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                switch(name)
                {
                    case "fan":
                        this.getFanStatus(parentcomponent);
                        break;
                    case "tempSensor":
                        this.getTemperatureSensorStatus(parentcomponent);
                        break;
                    case "drive":
                        this.getDriveStatus(parentcomponent);
                        break;
                }
            }
        }
    }
    
    /**
     * Adds one drive status row keyed by the drive name, which is the same key getDriveDetails
     * registers. The status text is stored raw, without the online-status mapping used for
     * components.
     */
    public void getDriveStatus(Map drives)
    {
        out.fine(drives.toString());
        if(drives != null)
        {
            Map data = storageApiUtil.getMapFromMap(drives, "value");
            String name = storageApiUtil.getStringFromMap(data, "name");
            String status = storageApiUtil.getStringFromMap(data, "status");
            StorageDataCollectionObject diskStatus = null;
            if(hardwareStats != null && hardwareStats.containsKey("Storage_DISK_Status"))
            {
                diskStatus = hardwareStats.get("Storage_DISK_Status");
            }
            else
            {
                diskStatus = new StorageDataCollectionObject("Storage_DISK_Status",false);
            }
            diskStatus.addMapToList(name, status);
            hardwareStats.put("Storage_DISK_Status", diskStatus);
        }
    }
    
    /**
     * Adds one row to the fan status monitor and one to the RPM monitor for the same fan name. The
     * speed keeps only its first space-separated token, so "3200 RPM" becomes "3200". Both rows
     * are added after all reads, so if reading or splitting the speed fails, neither row is added
     * and the failure is recorded with code 5.
     */
    private void getFanStatus(Map fanvalue)
    {
        try
        {
            if(fanvalue != null)
            {
                Map data = storageApiUtil.getMapFromMap(fanvalue, "value");
                String name = storageApiUtil.getStringFromMap(data, "name");
                String status = storageApiUtil.getStringFromMap(data, "status");
                String currentValue = storageApiUtil.getStringFromMap(data, "speed").split(" ")[0];
                StorageDataCollectionObject fanStatus = null;
                StorageDataCollectionObject fanValue = null;
                if(hardwareStats != null && hardwareStats.containsKey("Storage_Fan_Status"))
                {
                    fanStatus = hardwareStats.get("Storage_Fan_Status");
                }
                else
                {
                    fanStatus = new StorageDataCollectionObject("Storage_Fan_Status",false);
                }
                if(hardwareStats != null && hardwareStats.containsKey("Storage_Fan_RPM"))
                {
                    fanValue = hardwareStats.get("Storage_Fan_RPM");
                }
                else
                {
                    fanValue = new StorageDataCollectionObject("Storage_Fan_RPM");
                }
                fanStatus.addMapToList(name, status);
                fanValue.addMapToList(name, currentValue);
                hardwareStats.put("Storage_Fan_Status", fanStatus);
                hardwareStats.put("Storage_Fan_RPM", fanValue);
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        }
    }
    
    /**
     * Adds one power supply status row keyed by name; failures are recorded with code 5.
     */
    private void getPowerSupplyStatus(Map powersupplyvalue)
    {
        try
        {
            if(powersupplyvalue != null)
            {
                Map data = storageApiUtil.getMapFromMap(powersupplyvalue, "value");
                String name = storageApiUtil.getStringFromMap(data, "name");
                String status = storageApiUtil.getStringFromMap(data, "status");
                StorageDataCollectionObject psStatus = null;
                if(hardwareStats != null && hardwareStats.containsKey("Storage_Powersupply_Status"))
                {
                    psStatus = hardwareStats.get("Storage_Powersupply_Status");
                }
                else
                {
                    psStatus = new StorageDataCollectionObject("Storage_Powersupply_Status",false);
                }
                psStatus.addMapToList(name, status);
                hardwareStats.put("Storage_Powersupply_Status", psStatus);
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        }
    }
    
    /**
     * Adds the pool's status row and then one row for each volume found under the pool. Child
     * names other than volume are skipped. An exception in the child loop is not caught here; it
     * is recorded by getHardwareStatus with code 5 and ends the walk.
     */
    public void getPoolStatus(Map poolvalue)
    {
        out.fine(poolvalue.toString());
        if (poolvalue != null)
        {
            Map data = storageApiUtil.getMapFromMap(poolvalue, "value");
            String poolName = storageApiUtil.getStringFromMap(data, "name");
            String status = storageApiUtil.getStringFromMap(data, "status");
            StorageDataCollectionObject poolStatus = null;
            if(hardwareStats != null && hardwareStats.containsKey("Storage_StoragePool_Status"))
            {
                poolStatus = hardwareStats.get("Storage_StoragePool_Status");
            }
            else
            {
                poolStatus = new StorageDataCollectionObject("Storage_StoragePool_Status",false);
            }
            poolStatus.addMapToList(poolName, status);
            hardwareStats.put("Storage_StoragePool_Status", poolStatus);
            List poolcomponent=storageApiUtil.getListFromMap(data, "component");
            for(int k=0; k<poolcomponent.size(); k++)
            {
                Map parentcomponent=storageApiUtil.getMapFromList(poolcomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                switch(name)
                {
                    case "volume":
                        this.getVolumeStatus(parentcomponent);
                        break;
                }
            }
        }
    }
    
    /**
     * Adds one volume status row keyed by volume name, matching the key getVolumeDetails
     * registers.
     */
    public void getVolumeStatus(Map volvalue)
    {
        out.fine(volvalue.toString());
        if(volvalue != null)
        {
            Map data = storageApiUtil.getMapFromMap(volvalue, "value");
            String name = storageApiUtil.getStringFromMap(data, "name");
            String status = storageApiUtil.getStringFromMap(data, "status");
            StorageDataCollectionObject volStatus = null;
            if(hardwareStats != null && hardwareStats.containsKey("Storage_Volume_Status"))
            {
                volStatus = hardwareStats.get("Storage_Volume_Status");
            }
            else
            {
                volStatus = new StorageDataCollectionObject("Storage_Volume_Status",false);
            }
            volStatus.addMapToList(name, status);
            hardwareStats.put("Storage_Volume_Status", volStatus);
        }
    }

    /**
     * Adds the controller's status row before walking its tempSensor and superCapacitor children.
     * Any exception in that walk propagates up to getHardwareStatus and ends it.
     */
    public void getControllerStatus(Map controllervalue)
    {
        out.fine(controllervalue.toString());
        if (controllervalue != null)
        {
            Map data = storageApiUtil.getMapFromMap(controllervalue, "value");
            String controllerName = storageApiUtil.getStringFromMap(data, "name");
            String status = storageApiUtil.getStringFromMap(data, "status");
            StorageDataCollectionObject controllerStatus = null;
            if(hardwareStats != null && hardwareStats.containsKey("Storage_Controller_Status"))
            {
                controllerStatus = hardwareStats.get("Storage_Controller_Status");
            }
            else
            {
                controllerStatus = new StorageDataCollectionObject("Storage_Controller_Status",false);
            }
            controllerStatus.addMapToList(controllerName, status);
            hardwareStats.put("Storage_Controller_Status", controllerStatus);
            List controllercomponent=storageApiUtil.getListFromMap(data, "component");
            for(int k=0; k<controllercomponent.size(); k++)
            {
                Map parentcomponent=storageApiUtil.getMapFromList(controllercomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                switch(name)
                {
                    case "tempSensor":
                        this.getTemperatureSensorStatus(parentcomponent);
                        break;
                    case "superCapacitor":
                        this.getCapacitorStatus(parentcomponent);
                        break;
                }
            }
        }
    }
    /**
     * Adds matching status and temperature rows under the same sensor name, so the two monitors
     * line up. The temperature text is stored as received, with no unit stripping.
     */
    private void getTemperatureSensorStatus(Map tempvalue)
    {
        try
        {
            if(tempvalue != null)
            {
                Map data = storageApiUtil.getMapFromMap(tempvalue, "value");
                String tempName = storageApiUtil.getStringFromMap(data, "name");
                String status = storageApiUtil.getStringFromMap(data, "status");
                String currentValue = storageApiUtil.getStringFromMap(data, "temperature");
                    StorageDataCollectionObject tempStatus = null;
                    StorageDataCollectionObject tempValue = null;
                if(hardwareStats != null && hardwareStats.containsKey("Storage_Temperature_Sensor_Status"))
                {
                    tempStatus = hardwareStats.get("Storage_Temperature_Sensor_Status");
                }
                else
                {
                    tempStatus = new StorageDataCollectionObject("Storage_Temperature_Sensor_Status",false);
                }

                if(hardwareStats != null && hardwareStats.containsKey("Storage_Temperature_Sensor_Value"))
                {
                    tempValue = hardwareStats.get("Storage_Temperature_Sensor_Value");
                }
                else
                {
                    tempValue = new StorageDataCollectionObject("Storage_Temperature_Sensor_Value");
                }
                tempStatus.addMapToList(tempName, status);
                tempValue.addMapToList(tempName, currentValue);
                hardwareStats.put("Storage_Temperature_Sensor_Status", tempStatus);
                hardwareStats.put("Storage_Temperature_Sensor_Value", tempValue);
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        }
    }
    
    /**
     * Feeds three monitors for each capacitor: status, charge status and remaining charge. The
     * remaining charge keeps the text before the first '%', so "87%" becomes "87". All reads run
     * before any row is added, so if any read fails, none of the three monitors gets a row for
     * that capacitor.
     */
    private void getCapacitorStatus(Map capacitorvalue)
    {
        try
        {
            if(capacitorvalue != null)
            {
                Map data = storageApiUtil.getMapFromMap(capacitorvalue, "value");
                String name = storageApiUtil.getStringFromMap(data, "name");
                String status = storageApiUtil.getStringFromMap(data, "status");
                String chargeStatus = storageApiUtil.getStringFromMap(data, "chargeStatus");
                String estimatedChargeRemaining = storageApiUtil.getStringFromMap(data, "estimatedChargeRemaining").split("%")[0];
                StorageDataCollectionObject capacitorStatus = null;
                StorageDataCollectionObject chargeStatusSdco = null;
                StorageDataCollectionObject chargeRemaining = null;
                if(hardwareStats != null && hardwareStats.containsKey("Storage_Capacitance_Sensor_Status"))
                {
                    capacitorStatus = hardwareStats.get("Storage_Capacitance_Sensor_Status");
                }
                else
                {
                    capacitorStatus = new StorageDataCollectionObject("Storage_Capacitance_Sensor_Status",false);
                }
                if(hardwareStats != null && hardwareStats.containsKey("Storage_Charge_Sensor_Status"))
                {
                    chargeStatusSdco = hardwareStats.get("Storage_Charge_Sensor_Status");
                }
                else
                {
                    chargeStatusSdco = new StorageDataCollectionObject("Storage_Charge_Sensor_Status",false);
                }
                if(hardwareStats != null && hardwareStats.containsKey("Storage_Charge_Sensor_Value"))
                {
                    chargeRemaining = hardwareStats.get("Storage_Charge_Sensor_Value");
                }
                else
                {
                    chargeRemaining = new StorageDataCollectionObject("Storage_Charge_Sensor_Value");
                }
                capacitorStatus.addMapToList(name, status);
                chargeStatusSdco.addMapToList(name, chargeStatus);
                chargeRemaining.addMapToList(name, estimatedChargeRemaining);
                hardwareStats.put("Storage_Capacitance_Sensor_Status", capacitorStatus);
                hardwareStats.put("Storage_Charge_Sensor_Status", chargeStatusSdco);
                hardwareStats.put("Storage_Charge_Sensor_Value", chargeRemaining);
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addParserException(5, e.getMessage());
        }
    }
    /**
     * Turns a cached list of one-entry maps into a single collection object for the monitor, with
     * one row per entry: the key (a port name or disk type) paired with that entry's value for
     * this monitor. Example: with monitor Ethernet_RX_KBPS, an element
     * {eth0:{Ethernet_RX_KBPS:"125.0"}} gives the row (eth0, "125.0"). An empty list adds nothing
     * to sdcoList.
     */
    private void parsedata(List<Map<String,Map>> dataMap,List<StorageDataCollectionObject> sdcoList,String monitor)
    {
        try
        {
            
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
            
            for(int i=0;i<dataMap.size();i++)
            {
                Map map=storageApiUtil.getMapFromList(dataMap, i);
                if(map != null && !map.isEmpty())
                {
                    Set<Map.Entry<String, Map>> values=map.entrySet();
                    Iterator ite=values.iterator();
                    while(ite.hasNext())
                    {
                        Map.Entry<String,Map> prop=(Map.Entry) ite.next();
                        sdco.addMapToList(prop.getKey(), storageApiUtil.getStringFromMap(prop.getValue(), monitor));
                        // contains finds this call's own object once it is in the list, so the
                        // object is added on the first row only, while later rows still reach it
                        // through the same reference.
                        if(!sdcoList.contains(sdco)) sdcoList.add(sdco);
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
    
    /**
     * Used for the flat caches: it adds one row keyed by the monitor name itself, for example
     * cpuStat holding RAID_CPUUSAGE 12 gives the row (RAID_CPUUSAGE, 12). When the cache has no
     * value for the monitor, no object is added to sdcoList.
     */
    private void parsedata(Map dataMap,List<StorageDataCollectionObject> sdcoList,String monitor)
    {
        try
        {
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
            Object data = dataMap.get(monitor);
            if(data != null)
            {
                sdco.addMapToList(monitor, data);
                sdcoList.add(sdco);
            }
            
        }
        catch(Exception e)
        {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
}
