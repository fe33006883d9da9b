/*
 * Talks to a storage array's REST management service (base path /devmgr/v2) with basic
 * authentication and turns its JSON into framework components or monitor values. testConnection
 * lists storage systems. modelRaid fills a StorageObject by walking the system, hardware
 * inventory, pools, volumes, host groups, hosts and volume mappings in that order.
 * getPerformanceMonitorsData answers polled monitors by name. Lookup maps filled by earlier steps
 * supply later steps with parent names and ids. The performance path reuses the inventory parsers
 * in a status-only mode and keeps each response in per-instance maps that are never cleared.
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
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing in the class clears its lookup maps or metric caches. A second modelling or polling call
 * on the same instance therefore sees the data left by the first call.
 */
public class LenovoStorageAPIUtil {

	/**
	 * Built from the builder's numeric model id in the constructor. Each modelled component's
	 * status is passed to it together with the summary object for that component's category.
	 */
	private StorageComponentStatus scs = null;	
	/**
	 * Shared error sink supplied by the caller. Every handled failure is recorded here as a
	 * parser, critical or monitor exception, whether or not it is also rethrown.
	 */
	private StorageException exception = null;
	/**
	 * Performs the HTTP GETs. The constructor points its builder field at this instance's builder,
	 * so both read the same URL prefix, timeout, context and latest response code.
	 */
	private StorageAPIUtil storageAPIUtil=null;
	private StorageInstanceBuilder builder = null;
	/**
	 * Basic-authentication header properties, computed once in the constructor and sent with every
	 * request.
	 */
	private Properties header;
	private List<String> headerKeys = new ArrayList<>();
	private SANLogger out = new SANLogger(LenovoStorageAPIUtil.class.getName());
	private APIUtil apiUtil=null;
	private String storageSystemId;
	/**
	 * Target of every registerComponent call. It is created only by modelRaid, so the modelling
	 * branches of the helpers rely on modelRaid having run. The performance path uses only the
	 * status-only branches, which never register.
	 */
	private StorageObject storageObject=null;	
	/**
	 * Raw system list from /storage-systems. It is kept only outside test-connection polls, so
	 * that modelStorageSystem can reuse it instead of requesting it again. Only its first entry is
	 * ever modelled.
	 */
	private List storageSystemsList;
	
	/**
	 * Names already taken by controllers, disks and FC ports. A later component with a taken name
	 * is not added here and instead gets a moName derived from its own id and the device IP
	 * address.
	 */
	private List<String> controllerNames = new ArrayList<>();
	private List<String> diskNames = new ArrayList<>();
	private List<String> portNames = new ArrayList<>();
	/**
	 * Tray reference to tray position index. It is filled in both modes because drive names and
	 * drawer-to-tray resolution read it, even when nothing is registered.
	 */
	private Map<String, String> trayIdVsNames=new HashMap<>();
	/**
	 * Controller reference to controller label, filled only while modelling. Batteries, fans,
	 * power supplies, sensors and ports use it to name their controller parent, so controllers
	 * must be modelled before them.
	 */
	private Map<String, String> controllerIdVsNames=new HashMap<>();
	/**
	 * Port name to port component. A later port with the same name replaces the earlier entry.
	 */
	private Map<String, PortComponent> portNameVsComponents = new HashMap<>();
	/**
	 * Pool id to pool name, filled only while modelling pools. Volumes use it to attach to their
	 * pool, which is why pools are modelled before volumes.
	 */
	private Map<String,String> storagePoolIdVsName=new HashMap<>();
	private Map<String,String> volumeIdVsName=new HashMap<>();
	/**
	 * Host group id to component. modelHosts reads it to record membership, and modelHostVolumeMap
	 * reads it for cluster mappings.
	 */
	private Map<String, HostGroupComponent> hostGroupIdVsComponent=new HashMap<>();
	/**
	 * Host type index, held as text, to host type name, as listed by /host-types.
	 */
	private Map<String, String> hostTypeIdVsName = new HashMap<>();
	/**
	 * Raw listOfMappings entries collected from every modelled volume and consumed once hosts and
	 * host groups exist.
	 */
	private List<Map> volumeToHostMapArray=new ArrayList<>();
	/**
	 * Id-indexed volumes and hosts, which modelHostVolumeMap uses to resolve a mapping's volumeRef
	 * and mapRef to components.
	 */
	private Map<String, VolumeComponent> volumeIdVsComponent = new HashMap<>();
	private Map<String, HostComponent> hostIdVsComponent = new HashMap<>();
	
	//********* collect metrics data *********
	
	private Map<String, String>diskIdVsName=new HashMap<>();
	/**
	 * The metric caches have two levels. The outer key is a metric such as readIOps or
	 * Health_Status. The inner key is a component key: disk id, volume name, system name or
	 * interface id. Each statistics fetcher treats the presence of its readIOps key as already
	 * fetched.
	 */
	private Map<String, Map<String,Object>> diskMetricsData= new HashMap<>();
	private Map<String, Map<String,Object>> volumeMetricsData= new HashMap<>();
	private Map<String, Map<String,Object>> storageSystemMetricsData=new HashMap<>();
	private Map<String, Map<String,Object>> portMetricsData=new HashMap<>();
	/**
	 * Drawer id to its drawerId and drawerLabel, plus trayId for drawers whose location parent is
	 * a tray.
	 */
	private Map<String, Map<String, String>> drawerIdVsData=new HashMap<>();
	/**
	 * Component category (Drives or Ports) to an id-to-display-name map. Only the status-only
	 * inventory pass fills it, so several monitor cases check it to tell whether that pass has
	 * already run.
	 */
	private Map<String, Map<String, String>> componentNametoIdNameData=new HashMap<>();
	/**
	 * Port type key (InfiniBand, iscsi, fc, sas, eth) to the ids of ports of that type. One
	 * statistics response covers all interfaces, and these lists split it per type.
	 */
	private Map<String, List<String>> portTypeVsIdList=new HashMap<>();
	/**
	 * Category key (controller, battery, fan, powersupply, tempSensor, storagePools) to component
	 * name to status text. Names rather than ids are the keys, so two components sharing a name
	 * keep only the last status read.
	 */
	private Map<String, Map<String, String>> componentIdToStatusMap=new HashMap<>();
	/**
	 * Pool name to used percentage. For example, 30 used of 120 total is stored as 25.0.
	 */
	private Map<String, Double> poolUtilizationMap=new HashMap<>();

	/**
	 * Prepares a session for one device. It builds the basic-auth header from the username and
	 * password properties, sets the /devmgr/v2 base path, and creates a fresh HTTP context. A
	 * non-numeric modelId makes Integer.parseInt throw, so construction fails before any request
	 * is sent.
	 */
	public LenovoStorageAPIUtil(StorageInstanceBuilder deviceProperty,
								StorageException exception, StorageAPIUtil storageAPIUtil) throws Exception {
		this.builder =deviceProperty;
		this.exception=exception;
		this.storageAPIUtil=storageAPIUtil;
		this.header = this.storageAPIUtil.processHTTPBasicAuthentication(this.builder.deviceProps.getProperty("username"), this.builder.deviceProps.getProperty("password"), null);
		this.builder.urlPrefix = "/devmgr/v2";
		this.builder.localContext=new BasicHttpContext();
		this.builder.cookieStore=new BasicCookieStore();
		// http.cookie-store is the context attribute Apache HttpClient reads for its cookie store.
		// Requests made with localContext therefore keep and resend cookies set by the array
		// during this instance's calls.
		this.builder.localContext.setAttribute("http.cookie-store", this.builder.cookieStore);
		this.apiUtil = APIUtil.getInstance();
		this.scs = new StorageComponentStatus(Integer.parseInt(this.builder.modelId));
		// Shares this builder with storageAPIUtil, so later changes to urlPrefix and the response
		// code recorded by requests are seen through both references.
		this.storageAPIUtil.builder=this.builder;
	}

	/**
	 * Lists /storage-systems and returns true as soon as the list has a first entry, recording
	 * that entry's id. An empty array returns false. Any failure, including a body that is not a
	 * JSON array, is logged and recorded as a parser exception, and false is returned instead of
	 * an exception.
	 */
	public boolean testConnection() {
		List storageSystemsList;
		String response = null;

		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/storage-systems", this.header, this.builder.timeout, this.builder.localContext, true);
			out.info("Latest API RESPONSE CODE IS "+ builder.latestApiResponseCode);
			JSONArray storageSystemArray = new JSONArray(response);
			storageSystemsList = apiUtil.JSONArrayToList (storageSystemArray);
			
			// A pure connectivity check leaves storageSystemsList untouched. Other poll types keep
			// the list so modelStorageSystem does not fetch it again.
			if(!(this.builder.pollType.equals(StorageException.PollingType.TestConnection))){
				this.storageSystemsList = storageSystemsList;
			}		
				// The loop body returns on its first pass, so only the first system's id is ever
				// kept.
				for(Object eachStorageSystem : storageSystemsList){
					Map eachStorageSystemMap = (Map) eachStorageSystem;
					storageSystemId=eachStorageSystemMap.get("id").toString();
					return true;
				}
			
		} catch (Exception e) {
			// A JSONException here means the body was not a JSON array. The raw body text is
			// recorded with it so the unexpected payload is visible.
			if (e instanceof JSONException) {
				String message = new StringBuilder("JSON parse Exception, Response is not a jsonArray, Response is ").append(response).toString();
				out.warning("JSON parse Exception in test connection");
				this.exception.addParserException(message);
			} else {
				out.warning("General Exception in test connection");
				this.exception.addParserException(e.getMessage());
			}
			out.throwing(e);
		}
		return false;
	}
	
	/**
	 * Builds the full inventory in a fixed order. The storage system is read from the root path
	 * before urlPrefix gains the /storage-systems/{id}/ segment, and every later request is scoped
	 * under that system. Failures in the system step or in drives and controllers propagate. The
	 * pool, volume, host-group and host steps log and continue, so the returned object may lack
	 * those parts.
	 */
	public StorageObject modelRaid() throws Exception {
		storageObject=new StorageObject(builder, exception);
		RaidComponent raidComponent= new RaidComponent();
		modelStorageSystem(raidComponent,false);
		// The segment is appended to the current prefix rather than set, so each instance expects
		// one such call. storageSystemId must already be known from modelStorageSystem.
		builder.urlPrefix=new StringBuilder().append(builder.urlPrefix).append("/storage-systems/").append(storageSystemId).append("/").toString();
		modelAllHardwareInformation(raidComponent,false);		
		modelStoragePools(false);
		modelStorageVolumes(false);
		// Host groups are modelled before hosts so that each host can be added to its group's host
		// list while it is read.
		modelHostGroups();
		modelHosts();
		modelHostVolumeMap();
		return storageObject;
	}
	
	/**
	 * Fills storageSystemId from the first entry of /storage-systems, but only while it is still
	 * unknown. An empty array makes get(0) throw, and that failure, like any other, is recorded
	 * through handleException and rethrown.
	 */
	private void getStorageSystemResponse() throws Exception{
		if(storageSystemId == null){
			List storageSystemsList;
			String response = null;

			try {
				response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/storage-systems", this.header, this.builder.timeout, this.builder.localContext, true);
				JSONArray storageSystemArray = new JSONArray(response);
				storageSystemsList = apiUtil.JSONArrayToList (storageSystemArray);
				if(!(this.builder.pollType.equals(StorageException.PollingType.TestConnection))){
					this.storageSystemsList = storageSystemsList;
				}		
				Map eachStorageSystemMap =(Map) storageSystemsList.get(0);
				storageSystemId=eachStorageSystemMap.get("id").toString();		
				
			} catch (Exception e) {
				handleException("getStorageSytem", response, e);
				throw e;
			}
		}
	}

	/**
	 * In modelling mode it builds and registers the system component with capacities and firmware
	 * details. In performance mode it records only the status under the system name. A key absent
	 * from the response fails on toString; that failure is recorded as a critical exception for
	 * the component type and rethrown, which aborts modelRaid.
	 */
	private void modelStorageSystem(RaidComponent raidComponent,boolean isPerfMonitor) throws Exception {
		if(this.storageSystemsList==null || this.storageSystemsList.isEmpty()){
			getStorageSystemResponse();
		}
		
		try {
			// The list can still be empty here in two cases: the fetch was skipped because
			// storageSystemId was already set, or the poll type is TestConnection so the fetched
			// list was not kept. The method then returns without modelling anything.
			if(this.storageSystemsList==null || this.storageSystemsList.isEmpty()){
				return;
			}
			// Arrays that report several systems are only logged; the first entry is the one
			// modelled.
			if(this.storageSystemsList.size()>1){
				out.info("Lenovo Storage has more than one systems. Total Size : "+this.storageSystemsList.size());
			}
			Map eachStorageSystem=(Map)this.storageSystemsList.get(0);
			
			storageSystemId=eachStorageSystem.get("id").toString();
			
			raidComponent.vendor="Lenovo";
			// The system's WWN, not its id, becomes the component id. The id is saved as systemId
			// in additionalData, which is the property getPerformanceMonitorsData later reads back
			// from the database.
			raidComponent.id=eachStorageSystem.get("wwn").toString();
			String status=eachStorageSystem.get("status").toString();
			raidComponent.name=eachStorageSystem.get("name").toString();
			// In performance mode only name and status are read, so the capacity and firmware keys
			// need not be present.
			if(!isPerfMonitor){
				raidComponent.additionalData = new HashMap<>();
				raidComponent.additionalData.put("status", status);
				
				raidComponent.noOfDrives=eachStorageSystem.get("driveCount").toString();
				
				raidComponent.additionalData.put("trayCount", eachStorageSystem.get("trayCount").toString());
				raidComponent.additionalData.put("appVersion", eachStorageSystem.get("appVersion").toString());
				raidComponent.additionalData.put("bootVersion", eachStorageSystem.get("bootVersion").toString());
				raidComponent.additionalData.put("nvsramVersion", eachStorageSystem.get("nvsramVersion").toString());
				raidComponent.additionalData.put("wwn", eachStorageSystem.get("wwn").toString());
				raidComponent.additionalData.put("systemId", eachStorageSystem.get("id").toString());
				
				raidComponent.model=eachStorageSystem.get("model").toString();
				raidComponent.version=eachStorageSystem.get("fwVersion").toString();
				raidComponent.serialNumber=eachStorageSystem.get("chassisSerialNumber").toString();
				
				String usedPoolSpace=eachStorageSystem.get("usedPoolSpace").toString();
				String freePoolSpace=eachStorageSystem.get("freePoolSpace").toString();
				String unconfiguredSpace=eachStorageSystem.get("unconfiguredSpace").toString();
				
				// Configured capacity is used plus free pool space, and raw capacity is configured
				// plus unconfigured space, all stored as double strings. Example: used 100, free
				// 50 and unconfigured 25 give configured "150.0", raw "175.0", free "50.0" and
				// used "100.0". Values of ten million or more print in exponent form, such as
				// 1.5E12.
				raidComponent.configuredCapacity=(Double.parseDouble(usedPoolSpace)+Double.parseDouble(freePoolSpace))+"";
				raidComponent.rawCapacity=(Double.parseDouble(raidComponent.configuredCapacity)+Double.parseDouble(unconfiguredSpace))+"";
				raidComponent.freeCapacity=(Double.parseDouble(freePoolSpace))+"";
				raidComponent.usedCapacity=(Double.parseDouble(usedPoolSpace))+"";
				
				raidComponent.additionalData.put("hotSpareCount", eachStorageSystem.get("hotSpareCount").toString());
				
				// Registered under its WWN id, which trays and controllers then use as their
				// parentId.
				storageObject.registerComponent(raidComponent.id, raidComponent);
			}
			else{
				addIntoMap(storageSystemMetricsData, "Status", raidComponent.name, status);
			}		
			
		} catch (Exception e) {
			out.warning("General Exception in modelling Storage System, Modelling failed");
			this.exception.addCriticalException(raidComponent.getComponentType(), e.getMessage());
			throw e;
		}
		
	}
	
	/**
	 * Reads /hardware-inventory once and passes each section to its parser with the same
	 * isPerfData flag. Trays fill trayIdVsNames and drawers fill drawerIdVsData before drives are
	 * named. Controllers fill controllerIdVsNames before batteries, fans, power supplies, sensors
	 * and ports look up parent names. Missing drives or controllers sections throw; every other
	 * section is optional, and empty port lists are skipped.
	 */
	private void modelAllHardwareInformation(RaidComponent raidComponent,boolean isPerfData) throws Exception{
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/hardware-inventory", this.header, this.builder.timeout, this.builder.localContext, true);
			// The inventory is one JSON object whose keys name hardware sections, each holding a
			// list of maps.
			Map responseMap=apiUtil.JSONObjectToMap(new JSONObject(response));
			if(responseMap.containsKey("trays")){
				List trayResponse=(List) responseMap.get("trays");
				modelTrays(raidComponent,trayResponse,isPerfData);
			}
			else{
				out.info("Lenovo DE Storage:Trays Information Not available from Hardware Inventory API");
			}
			if(responseMap.containsKey("drawers")){
				List drawerResponse=(List) responseMap.get("drawers");
				fillDrawerData(drawerResponse);
			}
			else{
				out.info("Lenovo DE Storage:Trays Information Not available from Hardware Inventory API");
			}
			if(responseMap.containsKey("drives")){
				List diskResponse=(List) responseMap.get("drives");
				modelDrives(raidComponent,diskResponse,isPerfData);
			}
			else{
				// This exception is caught by the handler below, recorded with its message as a
				// general exception, and rethrown to the caller.
				throw new Exception("Drives not available from Hardware Inventory API");
			}
			
			if(responseMap.containsKey("controllers")){
				List controllerList=(List) responseMap.get("controllers");
				modelController(raidComponent,controllerList,isPerfData);
			}
			else{
				throw new Exception("Controllers not available from Hardware Inventory API");
			}
			
			if(responseMap.containsKey("batteries")){
				List batteryList=(List) responseMap.get("batteries");
				modelBatteries(batteryList,isPerfData);
			}
			if(responseMap.containsKey("fans")){
				List fansList=(List) responseMap.get("fans");
				modelFans(fansList,isPerfData);
			}
			if(responseMap.containsKey("powerSupplies")){
				List powerSupplies=(List) responseMap.get("powerSupplies");
				modelPowerSupplies(powerSupplies,isPerfData);
			}
			if(responseMap.containsKey("thermalSensors")){
				List thermalSensors=(List) responseMap.get("thermalSensors");
				modelThermalSensors(thermalSensors,isPerfData);
			}
			// In performance mode each port parser lists its ids under its own type key in
			// portTypeVsIdList; the per-type monitor cases read those lists.
			if(responseMap.containsKey("ibPorts")){
				List ibPorts=(List) responseMap.get("ibPorts");
				if(!ibPorts.isEmpty()){
					modelIbPorts(ibPorts,isPerfData);
				}
			}
			if(responseMap.containsKey("iscsiPorts")){
				List iscsiPorts=(List) responseMap.get("iscsiPorts");
				if(!iscsiPorts.isEmpty()){
					modelIscsiPorts(iscsiPorts,isPerfData);
				}
			}
			if(responseMap.containsKey("fibrePorts")){
				List fiberPorts=(List) responseMap.get("fibrePorts");
				if(!fiberPorts.isEmpty()){
					modelFCPorts(fiberPorts,isPerfData);
				}				
			}
			if(responseMap.containsKey("sasPorts")){
				List sasPorts=(List) responseMap.get("sasPorts");
				if(!sasPorts.isEmpty()){					
					modelSasPorts(sasPorts,isPerfData);
				}
			}
			if(responseMap.containsKey("ethernetPorts")){
				List ethernetPorts=(List) responseMap.get("ethernetPorts");
				if(!ethernetPorts.isEmpty()){					
					modelEthPorts(ethernetPorts,isPerfData);
				}
			}
		} catch (Exception e) {
			handleException("Model All Hardwares", response, e);
			throw e;
		}
	}
	
	/**
	 * Records every tray's reference and position index. In modelling mode it also registers a
	 * chassis component under the system. Failures are logged and not rethrown, so a bad tray
	 * stops the remaining trays but not the inventory, and drives in unrecorded trays lose their
	 * Tray: prefix.
	 */
	private void modelTrays(RaidComponent raidComponent,List trayResponse,boolean isPerfData) throws Exception {
		try {
			for(Object eachObj:trayResponse){
			Map eachTray=(Map) eachObj;
			ChassisComponent chassisComponent = new ChassisComponent();
			chassisComponent.id=eachTray.get("trayRef").toString();
			// The position index is the tray's display name. For example, index 0 is shown as 0
			// and appears as Tray:0 in disk names.
			chassisComponent.name=eachTray.get("trayPositionIndex").toString();
			if(isPerfData){
				trayIdVsNames.put(chassisComponent.id, chassisComponent.name);
			}
			else{
				trayIdVsNames.put(chassisComponent.id, chassisComponent.name);
				chassisComponent.additionalData = new HashMap<String,String>();
				chassisComponent.additionalData.put("numDriveSlots", eachTray.get("numDriveSlots").toString());
				chassisComponent.additionalData.put("numControllerSlots", eachTray.get("numControllerSlots").toString());
				chassisComponent.additionalData.put("orientation", eachTray.get("orientation").toString());
				chassisComponent.additionalData.put("partNumber", eachTray.get("partNumber").toString());
				
				chassisComponent.type=eachTray.get("type").toString();
				chassisComponent.serialNumber=eachTray.get("serialNumber").toString();
				chassisComponent.parentName=raidComponent.name;
				chassisComponent.parentId=raidComponent.id;
				chassisComponent.parentComponentType=0;
				storageObject.registerComponent(chassisComponent.id, chassisComponent);
			}
		}
	}catch (Exception e) {
			handleException("Model Tray", null, e);
		}
	}

	/**
	 * Indexes drawers by id with their label and, when the drawer's location parent is a tray,
	 * that tray's reference. Drawers under any other parent get no trayId. Errors are logged and
	 * swallowed, leaving the drawers read so far.
	 */
	private void fillDrawerData(List drawersList) throws Exception {
		try {
			for(Object eachObj:drawersList){
				Map<String,String> drawerData=new HashMap<>();
				Map eachDrawer=(Map)eachObj;
				String id=eachDrawer.get("id").toString();
				drawerData.put("drawerId", id);
				Map physicalLocation=(Map) eachDrawer.get("physicalLocation");
				// The container comes from physicalLocation.locationParent.typedReference. A
				// missing level throws and ends the remaining drawers.
				String label=physicalLocation.get("label").toString();
				drawerData.put("drawerLabel", label);
				Map locationParent=(Map) physicalLocation.get("locationParent");
				Map typedRef=(Map) locationParent.get("typedReference");
				String type=typedRef.get("componentType").toString();
				if(type.equals("tray")){
					drawerData.put("trayId", typedRef.get("symbolRef").toString());
				}
				drawerIdVsData.put(id, drawerData);
			}
		} catch (Exception e) {
			handleException("fillDrawerData", null, e);
		}
	}

	/**
	 * Builds each disk's display name from its location and records its health and online status.
	 * In performance mode it only fills the Drives name map and the Health_Status and
	 * Online_Status caches. In modelling mode it registers the disk under its tray and updates the
	 * disk status summary. Any failure is recorded and rethrown, so one bad drive aborts the
	 * hardware step.
	 */
	private void modelDrives(RaidComponent raidComponent,List driveList,boolean isPerfData) throws Exception{
		try {
			for(Object eachObj:driveList){
				Map eachDrive=(Map) eachObj;
				DiskComponent diskComponent=new DiskComponent();
				diskComponent.id=eachDrive.get("driveRef").toString();
				
				Map physicalLocation=(Map) eachDrive.get("physicalLocation");
				String label=physicalLocation.get("label").toString();
				Map locationParent=(Map) physicalLocation.get("locationParent");
				Map typedRef=(Map) locationParent.get("typedReference");
				String parentCompType=typedRef.get("componentType").toString();
				String componentId=typedRef.get("symbolRef").toString();
				String diskPrefix="";
				String trayName="";
				// A drive labelled 7 in the tray with index 0 becomes "Tray:0 Disk:7". If it sits
				// in drawer 2 of that tray, it becomes "Tray:0 Drawer:2 Disk:7". With no recorded
				// tray or drawer the prefix stays empty and the name is " Disk:7", with a leading
				// space.
				if(parentCompType.equals("tray")){
					if(trayIdVsNames.containsKey(componentId)){
						diskPrefix="Tray:"+trayIdVsNames.get(componentId);
					}
					trayName=trayIdVsNames.get(componentId);
				}
				else if(parentCompType.equals("drawer")){
					if(drawerIdVsData.containsKey(componentId)){
						Map<String, String> drawerData=drawerIdVsData.get(componentId);
						String trayId=drawerData.get("trayId");
						// For a known drawer, the drawer's tray replaces the drawer as the parent
						// id. A drawer recorded without a trayId leaves the parent id null.
						componentId=trayId;
						if(trayIdVsNames.containsKey(trayId)){
							diskPrefix="Tray:"+trayIdVsNames.get(trayId);
							trayName=trayIdVsNames.get(componentId);
						}
						String drawerLabel=drawerData.get("drawerLabel");
						diskPrefix=diskPrefix+" Drawer:"+drawerLabel;
					}
				}
				diskComponent.name=diskPrefix+" Disk:"+label;
				diskComponent.healthStatus=eachDrive.get("status").toString();
				// Online status keeps the component's default unless the drive reports itself
				// offline.
				boolean isOffline=Boolean.parseBoolean(eachDrive.get("offline").toString());
				if(isOffline){
					diskComponent.onlineStatus=diskComponent.diskOnlineStatus[1];
				}
				if(isPerfData){
					// Only this status-only pass fills the Drives name map, which the disk monitor
					// cases check to decide whether the inventory has already been read.
					addIntoComponentIdNameMap("Drives", diskComponent.id, diskComponent.name);
					addIntoMap(diskMetricsData, "Health_Status", diskComponent.id, diskComponent.healthStatus);
					addIntoMap(diskMetricsData, "Online_Status", diskComponent.id, diskComponent.onlineStatus);
				}
				else{
					boolean isHotSpare=Boolean.parseBoolean(eachDrive.get("hotSpare").toString());
					// Checked after the offline flag, so a drive that is both offline and a hot
					// spare ends with the hot-spare status. The performance path never applies
					// this step.
					if(isHotSpare){
						diskComponent.onlineStatus=diskComponent.diskOnlineStatus[2];
					}
					diskComponent.additionalData=new HashMap<>();
					if(eachDrive.containsKey("manufacturer")){
						diskComponent.manufacturer=eachDrive.get("manufacturer").toString();
					}
					diskComponent.additionalData.put("productID", eachDrive.get("productID").toString());
					diskComponent.serialNumber=eachDrive.get("serialNumber").toString();
					// The first disk with a given name keeps it plain. A later duplicate gets a
					// moName built from its drive reference and the device IP address.
					if(diskNames.contains(diskComponent.name)){
						diskComponent.moName= SANUtil.convertToMoName(diskComponent.id,builder.ipAddress);
					} else {
						diskNames.add(diskComponent.name);
					}
					
					diskComponent.diskType=eachDrive.get("phyDriveType").toString();
					diskComponent.wwn=eachDrive.get("worldWideName").toString();
					diskComponent.rawCapacity=eachDrive.get("rawCapacity").toString();
					diskComponent.configuredCapacity=eachDrive.get("usableCapacity").toString();
					// Parent fields come from the location resolution above, so they can be empty
					// or null when the tray or drawer was not recorded.
					diskComponent.parentName=trayName;
					diskComponent.parentId=componentId;
					diskComponent.parentComponentType=4;

					storageObject.registerComponent(diskComponent.id, diskComponent);
					StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(7, null);
					scs.setComponentStatus(statusSummaryComponent, diskComponent.healthStatus);
				}
			}
		} catch (Exception e) {
			handleException("Model Drives", null, e);
			throw e;
		}			
	}

	/**
	 * Controllers are named by their physical label. In performance mode only name-to-status goes
	 * into componentIdToStatusMap and the rest of the loop is skipped. In modelling mode each
	 * controller is registered under the system, recorded in controllerIdVsNames for later parent
	 * lookups, and counted in the status summary. Failures are recorded and rethrown.
	 */
	private void modelController(RaidComponent raidComponent, List controllerList, boolean isPerfMonitor) throws Exception {
		try {
			for(Object eachObj : controllerList){
				Map eachController=(Map) eachObj;
				ControllerComponent controllerComponent = new ControllerComponent();
				controllerComponent.id=eachController.get("controllerRef").toString();
				controllerComponent.status=eachController.get("status").toString();
				Map physicalLocation=(Map) eachController.get("physicalLocation");
				controllerComponent.name=physicalLocation.get("label").toString();
				if(isPerfMonitor){
					// Creates the category's status map on first use and reuses it afterwards.
					// Batteries, fans, power supplies, sensors and pools repeat this pattern with
					// their own keys.
					if(componentIdToStatusMap.containsKey("controller")){
						Map<String, String> controllerStatusMap=componentIdToStatusMap.get("controller");
						controllerStatusMap.put(controllerComponent.name, controllerComponent.status);
					}
					else{
						Map<String, String> controllerStatusMap=new HashMap<>();
						controllerStatusMap.put(controllerComponent.name, controllerComponent.status);
						componentIdToStatusMap.put("controller", controllerStatusMap);
					}
					continue;
				}
				
				controllerComponent.additionalData = new HashMap<String, String>();
				controllerComponent.additionalData.put("productID", eachController.get("productID").toString());
				controllerComponent.serialnumber=eachController.get("serialNumber").toString();
				controllerComponent.model=eachController.get("modelName").toString();
				controllerComponent.parentComponentType=0;
				controllerComponent.parentName=raidComponent.name;
				controllerComponent.parentId=raidComponent.id;
				// Same duplicate-name rule as disks: a repeated label gives this controller a
				// moName from its reference and the device IP address.
				if(controllerNames.contains(controllerComponent.name)){
					controllerComponent.moName = SANUtil.convertToMoName(controllerComponent.id, builder.ipAddress);
				} else {
					controllerNames.add(controllerComponent.name);
				}
				controllerComponent.additionalData.put("slot", physicalLocation.get("slot").toString());				
				controllerIdVsNames.put(controllerComponent.id, controllerComponent.name);
				storageObject.registerComponent(controllerComponent.id, controllerComponent);
				StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(1, null);
				scs.setComponentStatus(statusSummaryComponent, controllerComponent.status);
			}
		} catch (Exception e) {
			handleException("Model Controller", null, e);
			throw e;
		}
	}

	/**
	 * Batteries are named by their label or, when the label is empty, by the vendor serial number.
	 * Only batteries whose location parent is a controller get parent fields, with the parent name
	 * taken from controllerIdVsNames. Errors are logged and swallowed, so a bad battery ends the
	 * remaining batteries but not the inventory.
	 */
	private void modelBatteries(List batteriesList, boolean isPerfMonitor) {
		try {
			for(Object eachObj:batteriesList){
				Map eachBattery=(Map) eachObj;
				HardwareComponent batteryComponent=new HardwareComponent();
				batteryComponent.hardwareType=5L;
				batteryComponent.id=eachBattery.get("batteryRef").toString();
				batteryComponent.status=eachBattery.get("status").toString();
				Map physicalLocation=(Map) eachBattery.get("physicalLocation");
				String label=physicalLocation.get("label").toString();
				if(label.isEmpty()){
					batteryComponent.name=eachBattery.get("vendorSN").toString();
				}
				else{
					batteryComponent.name=label;
				}
				if(isPerfMonitor){
					if(componentIdToStatusMap.containsKey("battery")){
						Map<String, String> batteryStatusMap=componentIdToStatusMap.get("battery");
						batteryStatusMap.put(batteryComponent.name, batteryComponent.status);
					}
					else{
						Map<String, String> batteryStatusMap=new HashMap<>();
						batteryStatusMap.put(batteryComponent.name, batteryComponent.status);
						componentIdToStatusMap.put("battery", batteryStatusMap);
					}
					continue;
				}
				
				Map batteryTypeData=(Map) eachBattery.get("batteryTypeData");
				batteryComponent.additionalData= new HashMap<>();
				
				batteryComponent.additionalData.put("batteryType",batteryTypeData.get("batteryType").toString());
				
				Map locationParent=(Map) physicalLocation.get("locationParent");
				if(locationParent.get("refType").toString().equals("controller")){
					batteryComponent.parentComponentType=1;
					batteryComponent.parentId=locationParent.get("controllerRef").toString();
					batteryComponent.parentName=controllerIdVsNames.get(batteryComponent.parentId);
				}
				storageObject.registerComponent(batteryComponent.id, batteryComponent);
				StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(5, 5L);
				scs.setComponentStatus(statusSummaryComponent, batteryComponent.status);
			
			}
		} catch (Exception e) {
			handleException("Model Batteries", null, e);
		}
	}
	
	private void modelFans(List fansList, boolean isPerfMonitor) {
		try {
			// The counter advances only for unlabelled fans. Two unlabelled fans become Fan-1 and
			// Fan-2 wherever they sit in the list, and labelled fans keep their label unchanged.
			int counter=1;
			for(Object eachObj:fansList){
				Map eachFan=(Map) eachObj;
				HardwareComponent fanComponent=new HardwareComponent();
				fanComponent.hardwareType=2L;
				fanComponent.id=eachFan.get("fanRef").toString();
				fanComponent.status=eachFan.get("status").toString();
				Map physicalLocation=(Map) eachFan.get("physicalLocation");
				String label=physicalLocation.get("label").toString();
				if(label.isEmpty()){
					fanComponent.name="Fan-"+counter;
					counter++;
				}
				else{
					fanComponent.name=label;
				}
				if(isPerfMonitor){
					if(componentIdToStatusMap.containsKey("fan")){
						Map<String, String> fanStatusMap=componentIdToStatusMap.get("fan");
						fanStatusMap.put(fanComponent.name, fanComponent.status);
					}
					else{
						Map<String, String> fanStatusMap=new HashMap<>();
						fanStatusMap.put(fanComponent.name, fanComponent.status);
						componentIdToStatusMap.put("fan", fanStatusMap);
					}
				}
				else{
					Map locationParent = (Map) physicalLocation.get("locationParent");
					if (locationParent.get("refType").toString().equals("controller")){
						fanComponent.parentComponentType = 1;
						fanComponent.parentId = locationParent.get("controllerRef").toString();
						fanComponent.parentName = controllerIdVsNames.get(fanComponent.parentId);
					}
					storageObject.registerComponent(fanComponent.id, fanComponent);
					StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(5, 2L);
					scs.setComponentStatus(statusSummaryComponent, fanComponent.status);
				}
				
			}
		} catch (Exception e) {
			handleException("Model Fans", null, e);
		}
	}
	
	/**
	 * Unlabelled power supplies fall back to their serial number as name. Part number, serial and
	 * vendor are stored only in modelling mode, and the parent is set only for a controller
	 * location.
	 */
	private void modelPowerSupplies(List powerSuppliesList, boolean isPerfMonitor) {		
		try {
			for(Object eachObj:powerSuppliesList) {
				Map eachPowerSupply = (Map)eachObj;
				HardwareComponent psComponent=new HardwareComponent();
				psComponent.hardwareType = 3L;
				psComponent.id=eachPowerSupply.get("powerSupplyRef").toString();
				String serialNumber=eachPowerSupply.get("serialNumber").toString();
				psComponent.status = eachPowerSupply.get("status").toString();
				Map physicalLocation=(Map) eachPowerSupply.get("physicalLocation");
				
				String label=physicalLocation.get("label").toString();
				if(label.isEmpty()){
					psComponent.name=serialNumber;
				}
				else{
					psComponent.name=label;
				}
				if(isPerfMonitor){
					if(componentIdToStatusMap.containsKey("powersupply")){
						Map<String, String> powerSupplyMap=componentIdToStatusMap.get("powersupply");
						powerSupplyMap.put(psComponent.name, psComponent.status);
					}
					else{
						Map<String, String> powerSupplyMap=new HashMap<>();
						powerSupplyMap.put(psComponent.name, psComponent.status);
						componentIdToStatusMap.put("powersupply", powerSupplyMap);
					}
				}
				else{
					psComponent.additionalData = new HashMap<>();
					
					psComponent.additionalData.put("partNumber", eachPowerSupply.get("partNumber").toString());
					psComponent.additionalData.put("serialNumber", serialNumber);
					psComponent.additionalData.put("vendorName", eachPowerSupply.get("vendorName").toString());
					Map locationParent=(Map) physicalLocation.get("locationParent");
					if(locationParent.get("refType").toString().equals("controller")){
						psComponent.parentComponentType=1;
						psComponent.parentId=locationParent.get("controllerRef").toString();
						psComponent.parentName=controllerIdVsNames.get(psComponent.parentId);
					}
					storageObject.registerComponent(psComponent.id, psComponent);
					StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(5, 3L);
					scs.setComponentStatus(statusSummaryComponent, psComponent.status);
				}				
			}
			
		} catch (Exception e) {
			handleException("Model PowerSupplies", null, e);
		}
		
	}
	
	/**
	 * Sensor names are made unique by a per-label counter. Two sensors labelled A and one labelled
	 * B become A-1, A-2 and B-1, and unlabelled sensors become Sensor-1, Sensor-2 in list order.
	 * Because status maps are keyed by name, the suffix keeps equally labelled sensors apart.
	 */
	private void modelThermalSensors(List thermalSensorList, boolean isPerfMonitor) {
		try {
			int counter=1;
			Map<String, Integer> labelCount=new HashMap<>();
			for(Object eachObj:thermalSensorList){
				Map eachThermalSensor=(Map) eachObj;
				HardwareComponent tempSensorComponent=new HardwareComponent();
				tempSensorComponent.hardwareType=4L;
				tempSensorComponent.id=eachThermalSensor.get("thermalSensorRef").toString();
				tempSensorComponent.status=eachThermalSensor.get("status").toString();
				Map physicalLocation=(Map) eachThermalSensor.get("physicalLocation");
				String label=physicalLocation.get("label").toString();
				if(label.isEmpty()){
					tempSensorComponent.name="Sensor-"+counter;
					counter++;
				}
				else{
					if(labelCount.containsKey(label)){
						int count=labelCount.get(label)+1;
						labelCount.put(label, count);
						label=label+"-"+count;
					}
					else{
						labelCount.put(label, 1);
						label=label+"-1";
					}
					tempSensorComponent.name=label;
				}
				if(isPerfMonitor){
					if(componentIdToStatusMap.containsKey("tempSensor")){
						Map<String, String> tempSensorMap=componentIdToStatusMap.get("tempSensor");
						tempSensorMap.put(tempSensorComponent.name, tempSensorComponent.status);
					}
					else{
						Map<String, String> tempSensorMap=new HashMap<>();
						tempSensorMap.put(tempSensorComponent.name, tempSensorComponent.status);
						componentIdToStatusMap.put("tempSensor", tempSensorMap);
					}
				}
				else{
					Map locationParent=(Map) physicalLocation.get("locationParent");
					if(locationParent.get("refType").toString().equals("controller")){
						tempSensorComponent.parentComponentType=1;
						tempSensorComponent.parentId=locationParent.get("controllerRef").toString();
						tempSensorComponent.parentName=controllerIdVsNames.get(tempSensorComponent.parentId);
					}
					storageObject.registerComponent(tempSensorComponent.id, tempSensorComponent);
					StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(5, 4L);
					scs.setComponentStatus(statusSummaryComponent, tempSensorComponent.status);
				}				
			}
		} catch (Exception e) {
			handleException("Model Thermal Sensor", null, e);
		}
	}
	
	/**
	 * InfiniBand ports are named by their local identifier. Performance mode records port state
	 * and link state per id, lists the id under InfiniBand and adds its name to the Ports map.
	 * Modelling mode adds link details, speed and the controller parent, then registers the port.
	 * Errors are logged and swallowed.
	 */
	private void modelIbPorts(List ibPortList, boolean isPerfData) {		
		try {
			for(Object eachObj:ibPortList){
				Map eachIBPort=(Map) eachObj;
				PortComponent portComponent = new PortComponent();
				portComponent.type = 5L;
				portComponent.status = eachIBPort.get("portState").toString();
				portComponent.id = eachIBPort.get("id").toString();
				portComponent.name = eachIBPort.get("localIdentifier").toString();
				String linkState=eachIBPort.get("linkState").toString();
				if(isPerfData){
					addIntoMap(portMetricsData, "Port_Status", portComponent.id, portComponent.status);
					addIntoMap(portMetricsData, "Port_LinkState", portComponent.id, linkState);
					if(!portTypeVsIdList.containsKey("InfiniBand")){
						List<String> portIds=new ArrayList<>();
						portIds.add(portComponent.id);
						portTypeVsIdList.put("InfiniBand", portIds);
					}
					else{
						List<String> portIds=portTypeVsIdList.get("InfiniBand");
						portIds.add(portComponent.id);
					}
					addIntoComponentIdNameMap("Ports", portComponent.id, portComponent.name);
				}
				else{				
					portComponent.additionalData.put("linkState", linkState);
					portComponent.additionalData.put("physPortState", eachIBPort.get("physPortState").toString());
					portComponent.additionalData.put("isNVMeSupported", eachIBPort.get("isNVMeSupported").toString());
					portComponent.speed = eachIBPort.get("currentSpeed").toString();

					Map physicalLocation = (Map) eachIBPort.get("physicalLocation");
					Map locationParent = (Map) physicalLocation.get("locationParent");
					String refType=locationParent.get("refType").toString();
					if(refType.equals("controller")){
						portComponent.parentComponentType=1;
						portComponent.parentId=locationParent.get("controllerRef").toString();
						portComponent.parentName=controllerIdVsNames.get(portComponent.parentId);
					}

					portNameVsComponents.put(portComponent.name, portComponent);
					storageObject.registerComponent(portComponent.id, portComponent);
				}				
			}
		} catch (Exception e) {
			handleException("Modelling IB Port", null, e);
		}
	}
	
	/**
	 * iSCSI ports take their IQN as name. Only an ethernet interface supplies a MAC address and
	 * link status. For other types linkStatus stays null, no Port_LinkState entry is written and
	 * additionalData has no linkStatus. Ports sharing an IQN share a name, and the later one
	 * replaces the earlier in portNameVsComponents.
	 */
	private void modelIscsiPorts(List iscsiPorts, boolean isPerfData) {
		try {
			for (Object eachObj : iscsiPorts) {
				Map eachPort = (Map) eachObj;
				PortComponent portComponent = new PortComponent();
				portComponent.id = eachPort.get("id").toString();
				portComponent.iqn = eachPort.get("iqn").toString();
				portComponent.name = portComponent.iqn;

				Map interfaceData = (Map) eachPort.get("interfaceData");
				String type = interfaceData.get("type").toString();
				portComponent.additionalData = new HashMap<>();
				String linkStatus = null;
				if (type.equals("ethernet")) {
					Map ethData = (Map) interfaceData.get("ethernetData");
					portComponent.macAddress = ethData.get("macAddress").toString();
					linkStatus = ethData.get("linkStatus").toString();
					portComponent.additionalData.put("linkStatus", linkStatus);
				}
				
				if (isPerfData) {
					if (linkStatus != null) {
						addIntoMap(portMetricsData, "Port_LinkState", portComponent.id, linkStatus);
					}
					if (!portTypeVsIdList.containsKey("iscsi")) {
						List<String> portIds = new ArrayList<>();
						portIds.add(portComponent.id);
						portTypeVsIdList.put("iscsi", portIds);
					} else {
						List<String> portIds = portTypeVsIdList.get("iscsi");
						portIds.add(portComponent.id);
					}
					addIntoComponentIdNameMap("Ports", portComponent.id, portComponent.name);
				} else {
					portComponent.additionalData.put("ipv4Enabled", eachPort.get("ipv4Enabled").toString());
					portComponent.additionalData.put("ipv6Enabled", eachPort.get("ipv6Enabled").toString());
					portComponent.additionalData.put("hostSidePort", "false");
					portComponent.additionalData.put("physicalType", type);
					Map physicalLocation = (Map) eachPort.get("physicalLocation");
					Map locationParent = (Map) physicalLocation.get("locationParent");
					String refType = locationParent.get("refType").toString();
					if (refType.equals("controller")) {
						portComponent.parentComponentType = 1;
						portComponent.parentId = locationParent.get("controllerRef").toString();
						portComponent.parentName = controllerIdVsNames.get(portComponent.parentId);
					}
					portNameVsComponents.put(portComponent.name, portComponent);
					storageObject.registerComponent(portComponent.id, portComponent);
				}
			}
		} catch (Exception e) {
			handleException("Modelling iscsi Port", null, e);
		}
	}
	
	/**
	 * FC ports are named by portName and keyed in the caches by id. Modelling mode adds node name,
	 * channel, loop ID, speed and link status, applies the duplicate-name rule and attaches the
	 * controller parent.
	 */
	private void modelFCPorts(List fcPortList,boolean isPerfData) {
		try {
			for(Object eachObj:fcPortList){
				Map eachPort=(Map) eachObj;
				PortComponent portComponent = new PortComponent();
				portComponent.type = 4L;
				portComponent.id = eachPort.get("id").toString();
				portComponent.name = eachPort.get("portName").toString();
				String linkStatus=eachPort.get("linkStatus").toString();
				
				if(isPerfData){
					if(linkStatus!=null){
						addIntoMap(portMetricsData, "Port_LinkState", portComponent.id, linkStatus);
					}
					if(!portTypeVsIdList.containsKey("fc")){
						List<String> portIds=new ArrayList<>();
						portIds.add(portComponent.id);
						portTypeVsIdList.put("fc",portIds);
					}
					else{
						List<String> portIds=portTypeVsIdList.get("fc");
						portIds.add(portComponent.id);
					}		
					addIntoComponentIdNameMap("Ports", portComponent.id, portComponent.name);
				}
				else{
					portComponent.wwn = eachPort.get("nodeName").toString();
					if(portNames.contains(portComponent.name)){
						portComponent.moName= SANUtil.convertToMoName(portComponent.id,builder.ipAddress);
					} else {
						portNames.add(portComponent.name);
					}
					portComponent.speed = eachPort.get("speed").toString();

					portComponent.additionalData = new HashMap<>();
					portComponent.additionalData.put("nodeName", eachPort.get("nodeName").toString());
					portComponent.additionalData.put("channel", eachPort.get("channel").toString());
					portComponent.additionalData.put("loopID", eachPort.get("loopID").toString());
					portComponent.additionalData.put("linkStatus",linkStatus);
					portComponent.additionalData.put("hostSidePort","false");

					Map physicalLocation=(Map) eachPort.get("physicalLocation");
					Map locationParent=(Map) physicalLocation.get("locationParent");
					String refType=locationParent.get("refType").toString();
					if(refType.equals("controller")){
						portComponent.parentComponentType=1;
						portComponent.parentId=locationParent.get("controllerRef").toString();
						portComponent.parentName=controllerIdVsNames.get(portComponent.parentId);
					}	
					portNameVsComponents.put(portComponent.name, portComponent);
					storageObject.registerComponent(portComponent.id, portComponent);
				}				
			}
		} catch (Exception e) {
			handleException("Modelling fc Port", null, e);
		}
	}
	
	/**
	 * SAS ports use their id as name. Status and port mode come only from an iocPort block.
	 * Without that block the status stays null, and in performance mode no Port_Status entry is
	 * written for the port.
	 */
	private void modelSasPorts(List sasPortList,boolean isPerfData) {		
		try {
			for(Object eachObj:sasPortList){
			Map eachPort=(Map) eachObj;
			PortComponent portComponent = new PortComponent();
			portComponent.type = 3L;
			portComponent.id = eachPort.get("id").toString();
			portComponent.name =portComponent.id;
			portComponent.speed = eachPort.get("currentInterfaceSpeed").toString();
			portComponent.additionalData = new HashMap<String, String>();
			if(eachPort.containsKey("iocPort")){
				Map iocPort = (Map) eachPort.get("iocPort");
				portComponent.status = iocPort.get("state").toString();
				String portMode = iocPort.get("portMode").toString();
				portComponent.additionalData.put("portMode", portMode);
			}
			if(isPerfData){
				if(portComponent.status!=null){
					addIntoMap(portMetricsData, "Port_Status", portComponent.id, portComponent.status);
				}
				if(!portTypeVsIdList.containsKey("sas")){
					List<String> portIds=new ArrayList<>();
					portIds.add(portComponent.id);
					portTypeVsIdList.put("sas",portIds);
				}
				else{
					List<String> portIds=portTypeVsIdList.get("sas");
					portIds.add(portComponent.id);
				}		
				addIntoComponentIdNameMap("Ports", portComponent.id, portComponent.name);
			}
			else{
				Map addressMap = (Map) eachPort.get("niceAddressId");
				portComponent.wwn = addressMap.get("name").toString();	
				portComponent.additionalData.put("part", eachPort.get("part").toString());
				portComponent.additionalData.put("hostSidePort","false");
				Map physicalLocation=(Map) eachPort.get("physicalLocation");
				Map locationParent=(Map) physicalLocation.get("locationParent");
				String refType=locationParent.get("refType").toString();
				if(refType.equals("controller")){
					portComponent.parentComponentType=1;
					portComponent.parentId=locationParent.get("controllerRef").toString();
					portComponent.parentName=controllerIdVsNames.get(portComponent.parentId);
				}
				portNameVsComponents.put(portComponent.name, portComponent);
				storageObject.registerComponent(portComponent.id, portComponent);
			}}
		} catch (Exception e) {
			handleException("Modelling sas Port", null, e);
		}
	}

	/**
	 * Ethernet ports use their id as name. MAC, speed and link status are read only when the
	 * interface type is ethernet. Here the link status comes from the port object itself, not from
	 * ethernetData as it does for iSCSI. The WWN comes from niceAddressId.
	 */
	private void modelEthPorts(List ethPortList, boolean isPerfData) {
		try {
			for(Object eachObj:ethPortList){
			Map eachPort= (Map)eachObj;
			PortComponent portComponent = new PortComponent();
			portComponent.type = 2L;
			portComponent.id = eachPort.get("id").toString();
			portComponent.name = portComponent.id;
			Map intfData = (Map)eachPort.get("interfaceData");
			String type = intfData.get("type").toString();
			portComponent.additionalData = new HashMap<>();
			String linkStatus=null;
			if(type.equals("ethernet")){
	    		Map ethData = (Map) intfData.get("ethernetData");
	    		portComponent.macAddress = ethData.get("macAddress").toString();
	    		portComponent.speed = ethData.get("operationalInterfaceSpeed").toString();
	    		linkStatus=eachPort.get("linkStatus").toString();
	    		portComponent.additionalData.put("linkStatus",linkStatus);
	    	}
			
			if(isPerfData){
				if(linkStatus!=null){
					addIntoMap(portMetricsData, "Port_LinkState", portComponent.id, linkStatus);
				}
				if(!portTypeVsIdList.containsKey("eth")){
					List<String> portIds=new ArrayList<>();
					portIds.add(portComponent.id);
					portTypeVsIdList.put("eth",portIds);
				}
				else{
					List<String> portIds=portTypeVsIdList.get("eth");
					portIds.add(portComponent.id);
				}	
				addIntoComponentIdNameMap("Ports", portComponent.id, portComponent.name);
			}
			else{
				Map physicalLocation=(Map) eachPort.get("physicalLocation");
				Map locationParent=(Map) physicalLocation.get("locationParent");
				String refType=locationParent.get("refType").toString();
				if(refType.equals("controller")){
					portComponent.parentComponentType=1;
					portComponent.parentId=locationParent.get("controllerRef").toString();
					portComponent.parentName=controllerIdVsNames.get(portComponent.parentId);
				}
				Map addressMap = (Map) eachPort.get("niceAddressId");
				portComponent.additionalData.put("hostSidePort","false");
				portComponent.wwn = addressMap.get("name").toString();
				portNameVsComponents.put(portComponent.name, portComponent);
				storageObject.registerComponent(portComponent.id, portComponent);
			}}
		} catch (Exception e) {
			handleException("Modelling Eth Port", null, e);
		}
	}

	/**
	 * Lists /storage-pools and derives an online or offline status from the offline flag.
	 * Performance mode stores that status and a used percentage per pool name. Modelling mode
	 * registers the pool, fills storagePoolIdVsName for volumes and counts it in the status
	 * summary. Failures are recorded and swallowed, leaving the pools parsed so far.
	 */
	private void modelStoragePools(boolean isPerfMonitor) {
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/storage-pools", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray storagePoolResponseArray = new JSONArray(response);
			List storagePoolList = apiUtil.JSONArrayToList (storagePoolResponseArray);
			for(Object eachObj:storagePoolList){
				Map eachStoragePool=(Map)eachObj;
				StoragePoolComponent poolComponent= new StoragePoolComponent();
				poolComponent.id=eachStoragePool.get("id").toString();
				poolComponent.name=eachStoragePool.get("name").toString();
				String status="online";
				if(Boolean.parseBoolean(eachStoragePool.get("offline").toString())){
					status="offline";
				}
				poolComponent.additionalData = new HashMap<String, String>();
				poolComponent.additionalData.put("status", status);
				
				poolComponent.usedCapacity=eachStoragePool.get("usedSpace").toString();
				poolComponent.freeCapacity=eachStoragePool.get("freeSpace").toString();
				poolComponent.totalCapacity=eachStoragePool.get("totalRaidedSpace").toString();
				if(isPerfMonitor){
					if(componentIdToStatusMap.containsKey("storagePools")){
						Map<String, String> componentStatusMap=componentIdToStatusMap.get("storagePools");
						componentStatusMap.put(poolComponent.name, status);
					}
					else{
						Map<String, String> componentStatusMap=new HashMap<>();
						componentStatusMap.put(poolComponent.name, status);
						componentIdToStatusMap.put("storagePools", componentStatusMap);
					}
					
					// Used percentage is used times 100 divided by total; used 30 and total 120
					// give 25.0. In double arithmetic a zero total gives Infinity, or NaN when
					// used is also zero, rather than throwing.
					double usedPercentage=(Double.parseDouble(poolComponent.usedCapacity)*100)/Double.parseDouble(poolComponent.totalCapacity);
					poolUtilizationMap.put(poolComponent.name, usedPercentage);
				}
				else{
					poolComponent.additionalData.put("worldWideName", eachStoragePool.get("worldWideName").toString());
					poolComponent.additionalData.put("state", eachStoragePool.get("state").toString());
					poolComponent.additionalData.put("usage", eachStoragePool.get("usage").toString());
					storageObject.registerComponent(poolComponent.id, poolComponent);	
					storagePoolIdVsName.put(poolComponent.id, poolComponent.name);
					StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(8, null);
					scs.setComponentStatus(statusSummaryComponent, status);
				}	
			}
		} catch (Exception e) {
			handleException("Modelling StoragePools", response, e);
		}
	}

	/**
	 * Lists /volumes. Performance mode records only status by volume name. Modelling mode stores
	 * capacity, RAID level and WWN, and attaches the volume to its pool when that pool's id was
	 * recorded. It also queues the volume's host mappings and indexes the volume by id for
	 * modelHostVolumeMap.
	 */
	private void modelStorageVolumes(boolean isPerfData) {
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/volumes", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray storageVolumeResponseArray = new JSONArray(response);
			List volList = apiUtil.JSONArrayToList (storageVolumeResponseArray);
			for(Object eachObj:volList){
				Map eachVolume=(Map) eachObj;
				VolumeComponent volumeComponent= new VolumeComponent();
				volumeComponent.id=eachVolume.get("id").toString();
				volumeComponent.name=eachVolume.get("name").toString();
				volumeComponent.status=eachVolume.get("status").toString();
				if(isPerfData){
					addIntoMap(volumeMetricsData, "Volume_Status", volumeComponent.name, volumeComponent.status);
				}
				else{
					volumeComponent.totalCapacity=eachVolume.get("capacity").toString();
					volumeComponent.additionalData= new HashMap<>();
					volumeComponent.additionalData.put("raidLevel", eachVolume.get("raidLevel").toString());
					volumeComponent.additionalData.put("worldWideName", eachVolume.get("worldWideName").toString());	
					String storagePoolId=eachVolume.get("volumeGroupRef").toString();
					// A volume whose volumeGroupRef is not a modelled pool is registered with no
					// parent.
					if(storagePoolIdVsName.containsKey(storagePoolId)){
						volumeComponent.parentName=storagePoolIdVsName.get(storagePoolId);
						volumeComponent.parentId=storagePoolId;
						volumeComponent.parentComponentType=8;
					}
					if(eachVolume.containsKey("listOfMappings")){
						List mappingsList=(List)eachVolume.get("listOfMappings");
						if(!mappingsList.isEmpty()){
							// Mappings are only queued at this point; they are applied once hosts
							// and host groups have been modelled.
							volumeToHostMapArray.addAll(mappingsList);
						}
					}
					volumeIdVsName.put(volumeComponent.id, volumeComponent.name);
					volumeIdVsComponent.put(volumeComponent.id, volumeComponent);
					storageObject.registerComponent(volumeComponent.id, volumeComponent);
					StorageStatusSummary statusSummaryComponent=storageObject.getStorageStatusSummaryObject(9, null);
					scs.setComponentStatus(statusSummaryComponent, volumeComponent.status);
				}				
			}
		} catch (Exception e) {
			handleException("Modelling StorageVolumes", response, e);
		}
	}

	/**
	 * Registers each host group and indexes it by id. modelHosts fills in membership afterwards
	 * through these same component objects.
	 */
	private void modelHostGroups() {
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/host-groups", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray hostGroupResponseArray = new JSONArray(response);
			List hostGrpList = apiUtil.JSONArrayToList (hostGroupResponseArray);
			for(Object eachObj:hostGrpList){
				Map eachHostGrp=(Map) eachObj;
				HostGroupComponent hostGrpComponent= new HostGroupComponent();
				hostGrpComponent.id=eachHostGrp.get("id").toString();
				hostGrpComponent.name=eachHostGrp.get("name").toString();
				hostGroupIdVsComponent.put(hostGrpComponent.id, hostGrpComponent);
				storageObject.registerComponent(hostGrpComponent.id, hostGrpComponent);
			}
		} catch (Exception e) {
			handleException("Modelling HostGroup", response, e);
		}
	}

	/**
	 * Fills hostTypeIdVsName. On failure the map stays empty, and hosts are then registered
	 * without a hostType entry.
	 */
	private void getHostTypes() {
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/host-types", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray hostTypesResponseArray = new JSONArray(response);
			List hostTypeList = apiUtil.JSONArrayToList (hostTypesResponseArray);
			for(Object eachObj:hostTypeList){
				Map eachHostType=(Map) eachObj;
				hostTypeIdVsName.put(eachHostType.get("index").toString(), eachHostType.get("name").toString());
			}
		} catch (Exception e) {
			handleException("Modelling HostTypes", response, e);
		}
	}

	/**
	 * Loads host types first, then registers each host along with one port-connection component
	 * per initiator. The host's own name also serves as its WWN and as the hostwwn and hostiqn of
	 * its initiators.
	 */
	private void modelHosts() {
		getHostTypes();
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/hosts", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray hostResponseArray = new JSONArray(response);
			List hostList = apiUtil.JSONArrayToList (hostResponseArray);
			for(Object eachObj:hostList) {
				Map eachHost=(Map) eachObj;
				HostComponent hostComponent= new HostComponent();
				hostComponent.id=eachHost.get("id").toString();
				hostComponent.name=eachHost.get("name").toString();
				hostComponent.host_wwn=hostComponent.name;
				// A host whose clusterRef names a known group is added to that group's hostlist by
				// name, and the host records the group's name.
				if(eachHost.containsKey("clusterRef")){
					String hostGroupId=eachHost.get("clusterRef").toString();
					if(hostGroupIdVsComponent.containsKey(hostGroupId)){
						HostGroupComponent hostGroupComponent=hostGroupIdVsComponent.get(hostGroupId);
						hostGroupComponent.hostlist.add(hostComponent.name);
						hostComponent.hostGroup=hostGroupComponent.name;
					}
				}
				String hostTypeIndex=eachHost.get("hostTypeIndex").toString();
				hostComponent.additionalData= new HashMap<>();
				if(hostTypeIdVsName.containsKey(hostTypeIndex)){
					hostComponent.additionalData.put("hostType", hostTypeIdVsName.get(hostTypeIndex));
				}
				List initArray=(List) eachHost.get("initiators");
				for(Object eachInitObj:initArray){
					Map eachInitiator=(Map) eachInitObj;
					PortConnectionComponent portConnectionComponent= new PortConnectionComponent();
					portConnectionComponent.hostwwn=hostComponent.host_wwn;
					portConnectionComponent.hostiqn=hostComponent.host_wwn;
					portConnectionComponent.id=eachInitiator.get("id").toString();
					portConnectionComponent.additionalData= new HashMap<>();
					portConnectionComponent.additionalData.put("name", eachInitiator.get("label").toString());
					Map initiatorNodeName=(Map) eachInitiator.get("initiatorNodeName");
					portConnectionComponent.additionalData.put("interfaceType",initiatorNodeName.get("interfaceType").toString());
					Map nodeNameMap=(Map) initiatorNodeName.get("nodeName");
					String type=nodeNameMap.get("ioInterfaceType").toString();
					// The initiator's port WWN is the iSCSI node name for iscsi and the remote
					// node WWN for fc. Any other interface type leaves it unset. portName copies
					// whatever was chosen.
					if(type.equals("iscsi")){
						portConnectionComponent.port_wwn=nodeNameMap.get("iscsiNodeName").toString();
					}
					else if(type.equals("fc")){
						portConnectionComponent.port_wwn=nodeNameMap.get("remoteNodeWWN").toString();
					}
					portConnectionComponent.portName=portConnectionComponent.port_wwn;
					storageObject.registerComponent(portConnectionComponent.id, portConnectionComponent);
				}
				// Indexed so that modelHostVolumeMap can find the host from a mapping's mapRef.
				hostIdVsComponent.put(hostComponent.id, hostComponent);
				storageObject.registerComponent(hostComponent.id, hostComponent);
			}
		} catch (Exception e) {
			handleException("Modelling Hosts", response, e);
		}
	}

	private void modelHostVolumeMap(){
		// This must run after volumes, host groups and hosts are modelled. "cluster" mappings
		// attach to a host group and every other type attaches to a host. Each put overwrites
		// "mapped_volume", so only the last mapped volume per target is kept. A mapping whose
		// host or host group was not modelled is skipped.
		for(Map eachMap:volumeToHostMapArray){
			String volumeRef=eachMap.get("volumeRef").toString();
			String mappedObjRef=eachMap.get("mapRef").toString();
			String mappingObjType=eachMap.get("type").toString();
			VolumeComponent volComp=volumeIdVsComponent.get(volumeRef);
			String volName=volComp.name;
			if(mappingObjType.equals("cluster")){
				HostGroupComponent hostGroupComponent=hostGroupIdVsComponent.get(mappedObjRef);
				if(hostGroupComponent==null){
					continue;
				}
				if(hostGroupComponent.additionalData==null){
					hostGroupComponent.additionalData=new HashMap<>();
				}
				hostGroupComponent.additionalData.put("mapped_volume", volName);
			}
			else{
				HostComponent hostComponent=hostIdVsComponent.get(mappedObjRef);
				if(hostComponent==null){
					continue;
				}
				if(hostComponent.additionalData==null){
					hostComponent.additionalData=new HashMap<>();
				}
				hostComponent.additionalData.put("mapped_volume", volName);
			}
		}
	}
	
	/**
	 * Records a failure in the shared exception object without rethrowing; each caller decides
	 * whether to throw. JSON parse failures record the raw response body. Other failures record
	 * only the exception message.
	 */
	private void handleException(String operationType, String response, Exception e) {
		if (e instanceof JSONException) {
			String message = new StringBuilder("JSON parse Exception, Response is not json data, Response is ").append(response).toString();
			out.warning("JSON parse Exception for Operation Type "+operationType);
			this.exception.addParserException(message);
		} else {
			out.warning("General Exception occurred for operation Type "+ operationType);
			this.exception.addParserException(e.getMessage());
		}
		out.throwing(e);
	}

	/**
	 * Answers one poll. It resolves the storage system id from the instance field, then from the
	 * systemId saved in the database at modelling time, then from a fresh /storage-systems call.
	 * It then scopes urlPrefix to that system and fills one result object per polled monitor name.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitorsData(Vector pdatas) {
		
		List<StorageDataCollectionObject> monitorDataList = new ArrayList<>();
		Iterator iter = pdatas.iterator();
		String monitor = "";
		try{
			// The field is set only if this instance has already resolved the id. A fresh instance
			// tries the database first and contacts the array only if that lookup yields nothing.
			if(storageSystemId==null){
				storageSystemId=SANDBUtil.getPropertyFromAdditionalData("RAID","DEVICE_ID",builder.moid,"systemId");				
				if(storageSystemId==null){
					getStorageSystemResponse();
				}
			}
			// As in modelRaid, the segment is appended to the current prefix, so each instance
			// expects this step once.
			builder.urlPrefix=new StringBuilder().append(builder.urlPrefix).append("/storage-systems/").append(storageSystemId).append("/").toString();
		}
		catch(Exception e){
			out.warning("Exception occured during fetching storage system id of Lenovo Storage ,  Message : "+e.getMessage());
			out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
			// No monitor is attempted when the id cannot be resolved. The method returns null, and
			// the cause is recorded as a monitor exception.
			return null;
		}
		while (iter.hasNext()) {
			try{
			PolledData polledData = (PolledData) iter.next();
			monitor = polledData.getName();
			// monitorDetails adds the result object to the list before filling it. A monitor that
			// throws part way still leaves its partial or empty entry in the returned list, and
			// the loop moves on to the next monitor.
			monitorDetails(monitor, monitorDataList);
			}
			catch (Exception e){
				out.warning("Exception occured during data collection of Lenovo Storage , for the monitor : "+monitor+" Message : "+e.getMessage());
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return monitorDataList;
	}
	
	/**
	 * Runs the hardware inventory in status-only mode. The single request fills the Drives and
	 * Ports name maps, the disk health and online caches, the port-type id lists, the port status
	 * caches, and the controller, battery, fan, power supply and sensor status maps.
	 */
	private void fillComponentNametoIdNameData() throws Exception{
		modelAllHardwareInformation(new RaidComponent(), true);
	}
	
	/**
	 * Maps one monitor name to the cache it reads, fills that cache first if needed, then adds one
	 * entry per component to the result. Status monitors set isNumeric to false and pass text; the
	 * others pass Double values. An unrecognised name falls to the empty default and leaves an
	 * empty result.
	 */
	private void monitorDetails(String monitorName,List<StorageDataCollectionObject> monitorDataList) throws Exception{
		StorageDataCollectionObject monitorData=new StorageDataCollectionObject(monitorName);
		monitorDataList.add(monitorData);
		
		// Every case reads shared caches that are filled on the first request and never cleared.
		// All monitors in one poll therefore share one snapshot of each statistics endpoint, and
		// only the first statistics monitor of each kind triggers the HTTP call.
		switch (monitorName) {
		case "Storage_DISK_Health_Status": 
			// Health and online status come from the inventory pass, not from a statistics call.
			// Once Drives exists, the cached values are reused.
			if(!componentNametoIdNameData.containsKey("Drives")){
				fillComponentNametoIdNameData();
			}
			diskIdVsName = componentNametoIdNameData.get("Drives");
			Map<String, Object> healthStatusMap = diskMetricsData.get("Health_Status");
			// Values are keyed by disk id. diskIdVsName turns each id into the display name built
			// in modelDrives, such as "Tray:0 Disk:7".
			for (String diskId : healthStatusMap.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.isNumeric = false;
				monitorData.addMapToList(diskName,healthStatusMap.get(diskId).toString());
			}
			break;
			
		case "Storage_DISK_Status": 
			if(!componentNametoIdNameData.containsKey("Drives")){
				fillComponentNametoIdNameData();
			}
			diskIdVsName = componentNametoIdNameData.get("Drives");
			Map<String, Object> onlineStatusMap = diskMetricsData.get("Online_Status");
			for (String diskId : onlineStatusMap.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.isNumeric = false;
				monitorData.addMapToList(diskName,onlineStatusMap.get(diskId).toString());
			}
			break;
			
		case "Disk_READIOPS": 
			// getDiskPerfData makes sure the Drives name map exists before it reads statistics, so
			// the lookup below has names to find.
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");
			Map<String, Object> perfData = diskMetricsData.get("readIOps");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;

		case "Disk_WRITEIOPS":
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("writeIOps");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;
			
		case "Disk_IOPS":
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("combinedIOps");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;

		case "Disk_BANDWIDTH":
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("combinedThroughput");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;
			
		case "Disk_READBANDWIDTH":		
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("readThroughput");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;
			
		case "Disk_WRITEBANDWIDTH":	
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("writeThroughput");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;
			
		case "Disk_Read_Latency": 
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("readResponseTime");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;	
			
		case "Disk_Write_Latency":
			
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("writeResponseTime");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;
			
		case "Disk_Total_Latency":
			
			getDiskPerfData();
			diskIdVsName = componentNametoIdNameData.get("Drives");		
			perfData = diskMetricsData.get("combinedResponseTime");
			for (String diskId : perfData.keySet()) {
				String diskName = diskIdVsName.get(diskId);
				monitorData.addMapToList(diskName,perfData.get(diskId));
			}
			break;
			
		// Volume statistics are already keyed by volume name, so no id-to-name map is needed here.
		case "Volume_IOPS":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("combinedIOps");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;
			
		case "Volume_Reads/sec":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("readIOps");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;
			
		case "Volume_Writes/sec":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("writeIOps");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;

		case "Volume_Latency":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("combinedResponseTime");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;

		case "VOLUMELATENCY_IN":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("readResponseTime");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;

		case "VOLUMELATENCY_OUT":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("writeResponseTime");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;

			
		case "VOLUME_TOTAL_MBPS":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("combinedThroughput");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;

		case "VOLUME_READ_MBPS":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("readThroughput");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;
			
		case "VOLUME_WRITE_MBPS":
			getStorageVolumePerfData();
			perfData = volumeMetricsData.get("writeThroughput");
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName));
			}
			break;
			
		case "Storage_Volume_Status":
			
			modelStorageVolumes(true);
			perfData = volumeMetricsData.get("Volume_Status");
			// Volume status is re-fetched on every call with no cache check, and it overwrites only the
			// previous Volume_Status entries by volume name; the volume statistics beside them are still read.
			monitorData.isNumeric = false;
			for (String volName : perfData.keySet()) {
				monitorData.addMapToList(volName,perfData.get(volName).toString());
			}
			break;
			
		case "Storage Throughput":
			// The system statistics response is one object, so each of these maps has a single
			// entry keyed by the system name.
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("combinedIOps");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;
			
		case "Raid Reads/sec":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("readIOps");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;

		case "Raid Writes/sec":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("writeIOps");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;

		case "RAID_Read_Latency":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("readResponseTime");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;
			
		case "Raid Latency":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("combinedResponseTime");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;
			
		case "RAID_Write_Latency":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("writeResponseTime");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;

			
		case "Raid_ReadData/sec":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("readThroughput");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;
			
		case "Raid_WriteData/sec":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("writeThroughput");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;
			
		case "Raid_Throughput":
			getStorageDevicePerfData();
			perfData = storageSystemMetricsData.get("combinedThroughput");
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;

		case "Storage_Health_Status":
			// Status is stored under the system name, beside the system statistics, which are still read.
			// modelStorageSystem in perf mode writes only this entry; no registration (isPerfMonitor is true).
			if(!storageSystemMetricsData.containsKey("Status")){
				modelStorageSystem(new RaidComponent(),true);
			}
			perfData = storageSystemMetricsData.get("Status");
			monitorData.isNumeric = false;
			for (String systemName : perfData.keySet()) {
				monitorData.addMapToList(systemName,perfData.get(systemName));
			}
			break;
			
		case "FCPORT_READ_IOPS":
			// Port cases walk the ids listed for their type and emit a value only when the port
			// has both a statistic and a display name. Inventory ids missing from the statistics
			// response are skipped, and statistics for other port types are never read.
			getInterfacesPerfData();
			List<String> portIds=portTypeVsIdList.get("fc");
			Map<String, Object> perfMap=portMetricsData.get("readIOps");
			Map<String, String> portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "FCPORT_WRITE_IOPS":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("writeIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "FCPORT_TOTAL_IOPS":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("combinedIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "FCPORT_READ_LATENCY":				
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("readResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
				
		case "FCPORT_LATENCY":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("combinedResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "FCPORT_WRITE_LATENCY":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("writeResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "FCPORT_WRITE_THROUGHPUT":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("writeThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "FCPORT_READ_THROUGHPUT":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("readThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
		
		case "FCPORT_THROUGHPUT":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("combinedThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "Storage_FC_PORT_Link_Status":
			
			// Checks the whole name map rather than a status key. Any earlier inventory pass has
			// already filled Port_LinkState, so that pass is not repeated.
			if(componentNametoIdNameData.isEmpty()){
				fillComponentNametoIdNameData();
			}
			monitorData.isNumeric = false;
			portIds=portTypeVsIdList.get("fc");
			perfMap=portMetricsData.get("Port_LinkState");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "SASPORT_READ_LATENCY":
			
			getInterfacesPerfData();
			// SAS ports share the interface statistics call with FC and Ethernet ports; only the
			// id list read here differs.
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("readResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "SASPORT_WRITE_LATENCY":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("writeResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "SASPORT_LATENCY":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("combinedResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
		
		case "SASPort_READ_IOPS":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("readIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "SASPort_WRITE_IOPS":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("writeIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "SASPort_TOTAL_IOPS":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("combinedIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;

		case "SASPort_WRITE_THROUGHPUT":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("writeThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "SASPort_READ_THROUGHPUT":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("readThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "SASPort_TOTAL_THROUGHPUT":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("combinedThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "Storage_SAS_PORT_Status":
			
			if(componentNametoIdNameData.isEmpty()){
				fillComponentNametoIdNameData();
			}
			monitorData.isNumeric = false;
			portIds=portTypeVsIdList.get("sas");
			perfMap=portMetricsData.get("Port_Status");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "EthernetPort_ReadIO":
				
			getInterfacesPerfData();
			// Ethernet monitors read the eth id list. iSCSI port ids are kept under their own key
			// and are not included.
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("readIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;		
			
		case "EthernetPort_WriteIO":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("writeIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;

			
		case "EthernetPort_TOTAL_IOPS":
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("combinedIOps");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "EthernetPort_Reads":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("readThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "EthernetPort_Writes":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("writeThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "EthernetPort_TOTAL_THROUGHPUT":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("combinedThroughput");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
				
		case "EthernetPort_READ_LATENCY":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("readResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
				
		case "EthernetPort_WRITE_LATENCY":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("writeResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "EthernetPort_LATENCY":
			
			getInterfacesPerfData();
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("combinedResponseTime");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "Storage_Ethernet_PORT_Link_Status":
			
			if(componentNametoIdNameData.isEmpty()){
				fillComponentNametoIdNameData();
			}
			monitorData.isNumeric = false;
			portIds=portTypeVsIdList.get("eth");
			perfMap=portMetricsData.get("Port_LinkState");
			portIdName=componentNametoIdNameData.get("Ports");
			for(String eachPortId:portIds){
				if(perfMap.containsKey(eachPortId)){
					if(portIdName.containsKey(eachPortId)){
						monitorData.addMapToList(portIdName.get(eachPortId),perfMap.get(eachPortId));
					}
				}
			}
			break;
			
		case "Storage_Fan_Status":
			
			// Fan statuses are keyed by display name, including the generated Fan-N names for
			// unlabelled fans.
			if(!componentIdToStatusMap.containsKey("fan")){
				fillComponentNametoIdNameData();
			}
			monitorData.isNumeric = false;
			Map<String, String> fanStatus=componentIdToStatusMap.get("fan");
			for(String eachFan:fanStatus.keySet()){
				monitorData.addMapToList(eachFan, fanStatus.get(eachFan));
			}
			break;
			
		case "Storage_Powersupply_Status":
			
			if(!componentIdToStatusMap.containsKey("powersupply")){
				fillComponentNametoIdNameData();
			}
			monitorData.isNumeric = false;
			Map<String, String> psStatus=componentIdToStatusMap.get("powersupply");
			for(String eachPs:psStatus.keySet()){
				monitorData.addMapToList(eachPs, psStatus.get(eachPs));
			}
			break;
			
		
		case "Storage_Temperature_Sensor_Status":
			
			// Keys here are the suffixed names from modelThermalSensors, such as A-1 and A-2.
			if(!componentIdToStatusMap.containsKey("tempSensor")){
				fillComponentNametoIdNameData();
			}
			monitorData.isNumeric = false;
			Map<String, String> tempStatus=componentIdToStatusMap.get("tempSensor");
			for(String eachTemp:tempStatus.keySet()){
				monitorData.addMapToList(eachTemp, tempStatus.get(eachTemp));
			}
			break;
			
		case "Storage_StoragePool_Status":
			
			// Pool status comes from the pool list rather than the hardware inventory. This call
			// also fills poolUtilizationMap, so a later utilization monitor in the same poll
			// reuses that data.
			if(!componentIdToStatusMap.containsKey("storagePools")){
				modelStoragePools(true);
			}
			monitorData.isNumeric = false;
			Map<String, String> spStatus=componentIdToStatusMap.get("storagePools");
			for(String eachSp:spStatus.keySet()){
				monitorData.addMapToList(eachSp, spStatus.get(eachSp));
			}
			break;
			
		case "Storage_Controller_Status":
			// Controller statuses are keyed by physical label, the same names the modelling path
			// gives controllers.
			if(!componentIdToStatusMap.containsKey("controller")){
				fillComponentNametoIdNameData();
			}
			monitorData.isNumeric = false;
			Map<String, String> controllerStatus=componentIdToStatusMap.get("controller");
			for(String eachController:controllerStatus.keySet()){
				monitorData.addMapToList(eachController, controllerStatus.get(eachController));
			}
			break;
			
		case "Storagepool_Utilization":
			// Filling utilization here also stores pool statuses, so a later pool status monitor
			// finds its map already present.
			if(poolUtilizationMap.isEmpty()){
				modelStoragePools(true);
			}
			for(String eachPool:poolUtilizationMap.keySet()){
				monitorData.addMapToList(eachPool, poolUtilizationMap.get(eachPool));
			}
			break;
		default:
		}		
	}

	private void getDiskPerfData() throws Exception {
		// Acts as a per-instance cache. Once the disk statistics are read, the statistics endpoint is
		// not called again. Drive names are resolved first so that each diskId in the response can
		// be mapped to a display name.
		if(diskMetricsData.containsKey("readIOps")){
			return;
		}
		if(!componentNametoIdNameData.containsKey("Drives")){
			fillComponentNametoIdNameData();
		}
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/analysed-drive-statistics", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray diskPerfArray = new JSONArray(response);
			List diskPerfList = apiUtil.JSONArrayToList (diskPerfArray);
			for(Object eachObj:diskPerfList){
				Map eachPerfData=(Map) eachObj;
				// Statistics are keyed by the response's diskId. The monitor cases resolve that id
				// through the Drives map, so an id not recorded there finds no name.
				String diskId=eachPerfData.get("diskId").toString();
				
				// Each metric is parsed as a double and filed under its metric key. A missing or
				// non-numeric field throws and stops the loop; the failure is recorded without
				// rethrowing, so disks parsed so far keep their values. Once any readIOps value is
				// stored, later calls treat the cache as filled.
				Double readIOps=Double.parseDouble(eachPerfData.get("readIOps").toString());
				addIntoMap(diskMetricsData, "readIOps", diskId, readIOps);
				
				Double writeIOps=Double.parseDouble(eachPerfData.get("writeIOps").toString());
				addIntoMap(diskMetricsData, "writeIOps", diskId, writeIOps);
				
				Double combinedIOps=Double.parseDouble(eachPerfData.get("combinedIOps").toString());
				addIntoMap(diskMetricsData, "combinedIOps", diskId, combinedIOps);
				
				Double readThroughput=Double.parseDouble(eachPerfData.get("readThroughput").toString());
				addIntoMap(diskMetricsData, "readThroughput", diskId, readThroughput);
				
				Double writeThroughput=Double.parseDouble(eachPerfData.get("writeThroughput").toString());
				addIntoMap(diskMetricsData, "writeThroughput", diskId, writeThroughput);
				
				Double combinedThroughput=Double.parseDouble(eachPerfData.get("combinedThroughput").toString());
				addIntoMap(diskMetricsData, "combinedThroughput", diskId, combinedThroughput);
				
				Double readResponseTime=Double.parseDouble(eachPerfData.get("readResponseTime").toString());
				addIntoMap(diskMetricsData, "readResponseTime", diskId, readResponseTime);
				
				Double writeResponseTime=Double.parseDouble(eachPerfData.get("writeResponseTime").toString());
				addIntoMap(diskMetricsData, "writeResponseTime", diskId, writeResponseTime);
				
				Double combinedResponseTime=Double.parseDouble(eachPerfData.get("combinedResponseTime").toString());
				addIntoMap(diskMetricsData, "combinedResponseTime", diskId, combinedResponseTime);

			}			
		} catch (Exception e) {
			handleException("Disk Stats Data", response, e);
		}
	}
	
	/**
	 * Follows the same caching rule as the disk statistics, keyed by volume name from
	 * /analysed-volume-statistics. Two volumes reported under one name keep only the last values
	 * read.
	 */
	private void getStorageVolumePerfData() throws Exception{
		if(volumeMetricsData.containsKey("readIOps")){
			return;
		}
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/analysed-volume-statistics", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray volPerfArray = new JSONArray(response);
			List volPerfList = apiUtil.JSONArrayToList (volPerfArray);
			for(Object eachObj:volPerfList){
				Map eachPerfData=(Map) eachObj;
				String volumeName=eachPerfData.get("volumeName").toString();
				
				Double readIOps=Double.parseDouble(eachPerfData.get("readIOps").toString());
				addIntoMap(volumeMetricsData, "readIOps", volumeName, readIOps);
				
				Double writeIOps=Double.parseDouble(eachPerfData.get("writeIOps").toString());
				addIntoMap(volumeMetricsData, "writeIOps", volumeName, writeIOps);
				
				Double combinedIOps=Double.parseDouble(eachPerfData.get("combinedIOps").toString());
				addIntoMap(volumeMetricsData, "combinedIOps", volumeName, combinedIOps);
				
				Double readThroughput=Double.parseDouble(eachPerfData.get("readThroughput").toString());
				addIntoMap(volumeMetricsData, "readThroughput", volumeName, readThroughput);
				
				Double writeThroughput=Double.parseDouble(eachPerfData.get("writeThroughput").toString());
				addIntoMap(volumeMetricsData, "writeThroughput", volumeName, writeThroughput);
				
				Double combinedThroughput=Double.parseDouble(eachPerfData.get("combinedThroughput").toString());
				addIntoMap(volumeMetricsData, "combinedThroughput", volumeName, combinedThroughput);
				
				Double readResponseTime=Double.parseDouble(eachPerfData.get("readResponseTime").toString());
				addIntoMap(volumeMetricsData, "readResponseTime", volumeName, readResponseTime);
				
				Double writeResponseTime=Double.parseDouble(eachPerfData.get("writeResponseTime").toString());
				addIntoMap(volumeMetricsData, "writeResponseTime", volumeName, writeResponseTime);
				
				Double combinedResponseTime=Double.parseDouble(eachPerfData.get("combinedResponseTime").toString());
				addIntoMap(volumeMetricsData, "combinedResponseTime", volumeName, combinedResponseTime);
			}
		} catch (Exception e) {
			handleException("Volume Stats Data", response, e);
		}
	}
	
	/**
	 * Reads /analysed-system-statistics, which is a single JSON object rather than an array, and
	 * files each metric under the reported system name.
	 */
	private void getStorageDevicePerfData() throws Exception{
		if(storageSystemMetricsData.containsKey("readIOps")){
			return;
		}
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/analysed-system-statistics", this.header, this.builder.timeout, this.builder.localContext, true);
			Map systemPerfData=apiUtil.JSONObjectToMap(new JSONObject(response));
			// A failure before readIOps is stored leaves the cache empty, so the next system
			// monitor in the poll sends the request again.
			String name=systemPerfData.get("storageSystemName").toString();
			Double readIOps=Double.parseDouble(systemPerfData.get("readIOps").toString());
			addIntoMap(storageSystemMetricsData, "readIOps", name, readIOps);
			
			Double writeIOps=Double.parseDouble(systemPerfData.get("writeIOps").toString());
			addIntoMap(storageSystemMetricsData, "writeIOps", name, writeIOps);
			
			Double combinedIOps=Double.parseDouble(systemPerfData.get("combinedIOps").toString());
			addIntoMap(storageSystemMetricsData, "combinedIOps", name, combinedIOps);
			
			Double readThroughput=Double.parseDouble(systemPerfData.get("readThroughput").toString());
			addIntoMap(storageSystemMetricsData, "readThroughput", name, readThroughput);
			
			Double writeThroughput=Double.parseDouble(systemPerfData.get("writeThroughput").toString());
			addIntoMap(storageSystemMetricsData, "writeThroughput", name, writeThroughput);
			
			Double combinedThroughput=Double.parseDouble(systemPerfData.get("combinedThroughput").toString());
			addIntoMap(storageSystemMetricsData, "combinedThroughput", name, combinedThroughput);
			
			Double readResponseTime=Double.parseDouble(systemPerfData.get("readResponseTime").toString());
			addIntoMap(storageSystemMetricsData, "readResponseTime", name, readResponseTime);
			
			Double writeResponseTime=Double.parseDouble(systemPerfData.get("writeResponseTime").toString());
			addIntoMap(storageSystemMetricsData, "writeResponseTime", name, writeResponseTime);
			
			Double combinedResponseTime=Double.parseDouble(systemPerfData.get("combinedResponseTime").toString());
			addIntoMap(storageSystemMetricsData, "combinedResponseTime", name, combinedResponseTime);
		} catch (Exception e) {
			handleException("Volume Stats Data", response, e);
		}
	}

	/**
	 * Follows the same caching rule for /analysed-interface-statistics, keyed by interfaceId. If
	 * no port ids are known yet, the inventory pass runs first so the per-type lists that split
	 * these values exist.
	 */
	private void getInterfacesPerfData() throws Exception {
		if(portMetricsData.containsKey("readIOps")){
			return ;
		}
		if(portTypeVsIdList.isEmpty()){
			fillComponentNametoIdNameData();
		}
		String response = null;
		try {
			response = this.storageAPIUtil.sendGET(this.builder.url + this.builder.urlPrefix+ "/analysed-interface-statistics", this.header, this.builder.timeout, this.builder.localContext, true);
			JSONArray portPerfArray = new JSONArray(response);
			List portPerfList = apiUtil.JSONArrayToList (portPerfArray);
			for(Object eachObj:portPerfList){
				Map eachPerfData=(Map) eachObj;
				String interfaceId=eachPerfData.get("interfaceId").toString();
				
				Double readIOps=Double.parseDouble(eachPerfData.get("readIOps").toString());
				addIntoMap(portMetricsData, "readIOps", interfaceId, readIOps);
				
				Double writeIOps=Double.parseDouble(eachPerfData.get("writeIOps").toString());
				addIntoMap(portMetricsData, "writeIOps", interfaceId, writeIOps);
				
				Double combinedIOps=Double.parseDouble(eachPerfData.get("combinedIOps").toString());
				addIntoMap(portMetricsData, "combinedIOps", interfaceId, combinedIOps);
				
				Double readThroughput=Double.parseDouble(eachPerfData.get("readThroughput").toString());
				addIntoMap(portMetricsData, "readThroughput", interfaceId, readThroughput);
				
				Double writeThroughput=Double.parseDouble(eachPerfData.get("writeThroughput").toString());
				addIntoMap(portMetricsData, "writeThroughput", interfaceId, writeThroughput);
				
				Double combinedThroughput=Double.parseDouble(eachPerfData.get("combinedThroughput").toString());
				addIntoMap(portMetricsData, "combinedThroughput", interfaceId, combinedThroughput);
				
				Double readResponseTime=Double.parseDouble(eachPerfData.get("readResponseTime").toString());
				addIntoMap(portMetricsData, "readResponseTime", interfaceId, readResponseTime);
				
				Double writeResponseTime=Double.parseDouble(eachPerfData.get("writeResponseTime").toString());
				addIntoMap(portMetricsData, "writeResponseTime", interfaceId, writeResponseTime);
				
				Double combinedResponseTime=Double.parseDouble(eachPerfData.get("combinedResponseTime").toString());
				addIntoMap(portMetricsData, "combinedResponseTime", interfaceId, combinedResponseTime);
			
			}
		} catch (Exception e) {
			handleException("Volume Stats Data", response, e);
		}		
	}

	/**
	 * Creates the inner map for a metric key on first use. Later values for the same name
	 * overwrite earlier ones, so two puts of readIOps for disk d1 leave only the second value.
	 */
	private void addIntoMap(Map<String, Map<String, Object>> dataMap,String key,String name, Object data){
		Map<String, Object> map=null;
		if(dataMap.containsKey(key)){
			map=dataMap.get(key);
			map.put(name, data);
		}
		else{
			map=new HashMap<>();
			map.put(name, data);
			dataMap.put(key, map);
		}
	}
	/**
	 * Same get-or-create pattern for String id-to-name maps. An id seen again is overwritten with
	 * the newer name.
	 */
	private void addIntoComponentIdNameMap(String componentType,String id,String name){
		Map<String, String> idToNameMap=new HashMap<>();
		if(componentNametoIdNameData.containsKey(componentType)){
			idToNameMap=componentNametoIdNameData.get(componentType);
		}
		else{
			componentNametoIdNameData.put(componentType, idToNameMap);
		}
		idToNameMap.put(id, name);
	}

}
