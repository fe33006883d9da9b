/*
 * Collects inventory and performance data from a storage array's REST API and turns it into
 * framework components and monitor samples. A caller first runs getConnection, which picks an API
 * version, writes it into the builder's URL prefix and logs in, leaving auth headers and an HTTP
 * context on the shared StorageInstanceBuilder that every later request reads.
 * getPureStorageObject then runs either the 1.x or the 2.x chain of fetch methods, chosen by
 * whether the prefix contains "/1.", and later passes in a chain look up components that earlier
 * passes stored in the instance maps. getPerformanceMonitors turns polled monitor names into
 * samples, reusing responses cached in instance fields for most monitors. Failures are never
 * thrown to the caller; each is recorded on the StorageException passed to the constructor.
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
import com.me.opstor.framework.component.FolderComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.MemoryComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.storageapi.PureStorageHardwareObject;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The maps, lists and caches below are filled as side effects of the fetch methods and are never
 * cleared, so anything fetched once stays in place for the life of the instance and is shared by
 * every later call on it.
 */
public class PureStorageAPIUtil {
	/**
	 * Shared error sink handed in by the caller. Every catch block in this class reports to it, as
	 * a critical exception for connection failures, a parser exception with a category number for
	 * inventory passes, and a monitor exception for polling, so callers learn about failures by
	 * reading it rather than by catching anything.
	 */
	private StorageException exception = null;
	/**
	 * The array-level component. It is created by getArrayDetails or getV2ArrayDetails, and later
	 * passes read its name to build ids and write the drive count, serial number and model into
	 * it, so those passes depend on the array pass having run first.
	 */
	private RaidComponent raidinfoobj;

	/**
	 * Converts JSON objects and arrays into plain maps and lists; every response below goes
	 * through it before any field is read.
	 */
	private APIUtil apiUtil = APIUtil.getInstance();
	/**
	 * Sends the HTTP requests and performs the null-tolerant map and list lookups used throughout;
	 * it is supplied by the caller, never created here.
	 */
	private StorageAPIUtil storageApiUtil = null;
	/**
	 * Connection settings shared with storageApiUtil: base url, urlPrefix (completed by
	 * setUrlPrefix), request headers, timeout, HTTP context, response headers and the ipAddress
	 * used to build 2.x component ids.
	 */
	StorageInstanceBuilder builder;
	/**
	 * Raw performance rows cached by the get...dataCollectionDetails getters. A list is fetched
	 * again only while it is empty, so a request that returned no rows is repeated the next time a
	 * monitor needs it. The parserequest methods read each element as a map through
	 * getMapFromList.
	 */
	List<StorageDataCollectionObject> arrayData = new ArrayList();
	List<StorageDataCollectionObject> volumeData = new ArrayList();
	List<StorageDataCollectionObject> volumeGroupData = new ArrayList();
	List<StorageDataCollectionObject> hostGroupData = new ArrayList();
	List<StorageDataCollectionObject> hostData = new ArrayList();
	/**
	 * Caches for the aggregate rows only: on 1.x just the rows named "(total)", on 2.x the
	 * response's "total" list. They follow the same refetch-while-empty rule as the lists above.
	 */
	List<StorageDataCollectionObject> totalHostData = new ArrayList();
	List<StorageDataCollectionObject> totalvolumeData = new ArrayList();
	List<StorageDataCollectionObject> totalvolumeGroupData = new ArrayList();
	List<StorageDataCollectionObject> totalhostGroupData = new ArrayList();
	/**
	 * Network-interface byte rates keyed by monitor name (EthernetPort_RX, EthernetPort_TX,
	 * FCPort_RX, FCPort_TX), filled in one go by getPortStats.
	 */
	Map<String, StorageDataCollectionObject> portData = new HashMap();
	/**
	 * 2.x hardware status and value samples keyed by monitor name, filled in one go by
	 * getHardwareData from a single hardware request.
	 */
	Map<String, StorageDataCollectionObject> hardwareData = new HashMap();
	/**
	 * Byte-rate samples from getPerfStats, keyed by monitor name; it holds entries for every
	 * endpoint group that has been fetched successfully so far.
	 */
	Map<String, StorageDataCollectionObject> perfData = new HashMap();
	/**
	 * Endpoint names getPerfStats has already requested, recorded before the response is parsed,
	 * so a group is requested at most once per instance even when that request failed.
	 */
	List<String> perfCommand = new ArrayList();
	private Map<String, String> volumeToVolumeGroup = new HashMap();
	private final SANLogger out = new SANLogger(PureStorageAPIUtil.class.getName());
	/**
	 * Controllers keyed by name. Filled by getControllerDetails or getV2ControllerDetails and read
	 * by the hardware passes to add serial number, port counts and hardware status to the same
	 * objects.
	 */
	private Map<String, ControllerComponent> controllerComponentMap = new HashMap();
	/**
	 * Ports keyed by name: the 1.x passes use the name exactly as returned, getV2PortDetails uses
	 * the lower-cased name. The hardware passes look ports up here to add status, speed and parent
	 * controller.
	 */
	private Map<String, PortComponent> portComponentMap = new HashMap();
	/**
	 * Drives keyed by name, filled by the drive passes and read by the hardware passes to add
	 * serial number and online status.
	 */
	private Map<String, DiskComponent> diskComponentMap = new HashMap();
	/**
	 * 1.x volumes keyed by name, filled by getVolumeDetails so getVolumeSpaceDetails can add
	 * capacity figures to them.
	 */
	private Map<String, VolumeComponent> volComponentMap = new HashMap();
	/**
	 * 1.x volume groups keyed by name, filled by getVolumeGroupDetails so
	 * getVolumeGroupSpaceDetails can add size and used space.
	 */
	private Map<String, VolumeGroupComponent> vgComponentMap = new HashMap();
	/**
	 * 1.x host groups keyed by name, filled by getHostGroupDetails so getHostGroupSpaceDetails can
	 * add the used space.
	 */
	private Map<String, HostGroupComponent> hgComponentMap = new HashMap();
	/**
	 * 2.x NVRAM modules keyed by name, filled by getV2DriveDetails so getV2HardwareDetails can add
	 * their hardware status.
	 */
	private Map<String, MemoryComponent> memoryComponentMap = new HashMap();
	/**
	 * Port WWN to port name, filled by getV2PortDetails so getV2PortInitiatorDetails can name the
	 * target port of each connection.
	 */
	private Map<String, String> portWWNVsNameMap = new HashMap();
	private static final String PERFORMANCE = "/performance";
	/**
	 * 1.x endpoint for each status monitor, used by parseStatusMonitors to choose the request and
	 * by hardwareNameCheck to decide whether names need filtering. A monitor with no entry here
	 * yields no 1.x sample.
	 */
	static Map<String, String> monitorCommands = new HashMap();
	static {
		// Only controller status uses the controllers endpoint; every other monitor reads the
		// whole hardware list and relies on hardwareNameCheck to keep the matching rows.
		monitorCommands.put("Storage_Controller_Status", "array?controllers=true");
		monitorCommands.put("Storage_Chassis_Status", "hardware");
		monitorCommands.put("Storage_Port_Status", "hardware");
		monitorCommands.put("Storage_Fan_Status", "hardware");
		monitorCommands.put("Storage_Powersupply_Status", "hardware");
		monitorCommands.put("Storage_Temperature_Sensor_Status", "hardware");
		monitorCommands.put("Storage_DISK_Status", "hardware");
		monitorCommands.put("Storage_Memory_Status", "hardware");
		monitorCommands.put("Storage_Temperature_Sensor_Value", "hardware");
		monitorCommands.put("Storage_Fan_RPM", "hardware");
		monitorCommands.put("Storage_Power_Supply_Voltage", "hardware");
	}

	/**
	 * Keeps instances from being built without a builder, exception sink and HTTP helper.
	 */
	private PureStorageAPIUtil() {
	}

	/**
	 * Stores the three collaborators. A null builder is not stored, which leaves the field null
	 * for every later method.
	 */
	public PureStorageAPIUtil(StorageInstanceBuilder instbuilder, StorageException exception,
			StorageAPIUtil storageAPIUtil) {
		try {
			if (instbuilder != null) {
				this.builder = instbuilder;
			}
			this.exception = exception;
			this.storageApiUtil = storageAPIUtil;
		} catch (Exception e) {
			this.out.throwing(e);
			exception.addCriticalException(1001, e.getMessage());
		}
	}

	/**
	 * Picks the API version and logs in. Returns the user name the array reports for the new
	 * session, or null when no version qualifies or login fails; the reason, if any, is on the
	 * exception sink.
	 */
	public String getConnection() {
		try {
			String username = this.builder.deviceProps.getProperty("username");
			String password = this.builder.deviceProps.getProperty("password");

			// The JSON content type is placed on the builder so that every later request,
			// including the login calls that add auth headers to this same Properties object,
			// sends it.
			Properties requestHeader = new Properties();
			requestHeader.setProperty("Content-Type", "application/json");
			this.builder.requestHeader = requestHeader;

			// The version list is read from a fixed path outside urlPrefix because the prefix is
			// only completed by getVersionNumber below.
			String supportedVersion = this.storageApiUtil.sendGET(this.builder.url + "/api/api_version", requestHeader,
					this.builder.timeout, true);

			String versionNumber = getVersionNumber(supportedVersion);

			// A null here means no listed version was acceptable or the list could not be read;
			// login is not attempted, so urlPrefix and headers stay without auth.
			if (versionNumber == null) {
				return null;
			}

			return getSessionForUser(username, password);
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addCriticalException(1001, e.getMessage());
		}
		return null;
	}

	/**
	 * Logs in with the configured credentials and returns the session's user name. The URL prefix,
	 * already set by getVersionNumber, chooses the flow: 1.x exchanges the credentials for an API
	 * token and opens a cookie session, 2.x exchanges the same token for a session header. Any
	 * failure returns null.
	 */
	private String getSessionForUser(String userName, String password) {
		try {
			HashMap credentialmap = new HashMap();
			credentialmap.put("username", userName);
			credentialmap.put("password", password);

			// Called once before and once after the token request, bracketing it; if the request
			// throws, the second call is skipped.
			this.storageApiUtil.toggleResponsePrint();
			String apitokenresponse = null;
			// On 1.x the token is requested under the chosen prefix; on 2.x the token is still
			// obtained from the fixed 1.17 token path, since the 2.x login below expects an
			// existing token.
			if (this.builder.urlPrefix.contains("/1.")) {
				apitokenresponse = this.storageApiUtil.sendPOST(this.builder.url + this.builder.urlPrefix + "auth/apitoken",
						this.builder.requestHeader, credentialmap, this.builder.timeout, null, true);
			} else {
				apitokenresponse = this.storageApiUtil.sendPOST(this.builder.url + "/api/1.17/" + "auth/apitoken",
						this.builder.requestHeader, credentialmap, this.builder.timeout, null, true);
			}
			// The token comes from the "api_token" field of the JSON reply; a missing field leads
			// to the null branch below.
			String apitoken = this.storageApiUtil.getStringFromMap(
					this.apiUtil.JSONObjectToMap(new JSONObject(apitokenresponse)), "api_token");

			this.storageApiUtil.toggleResponsePrint();

			// Without a token the method returns null without adding an Authentication_Failed
			// exception.
			if (apitoken != null) {
				if (this.builder.urlPrefix.contains("/1.")) {

					HashMap map = new HashMap();
					map.put("api_token", apitoken);

					// Set on the shared header Properties, so every later request on this builder
					// carries the token.
					this.builder.requestHeader.setProperty("X-Auth-Token", apitoken);

					// A fresh context with its own cookie store is attached under HttpClient's
					// "http.cookie-store" attribute; the session POST and every later GET pass
					// builder.localContext, so the session cookie set here travels with them.
					this.builder.localContext = new BasicHttpContext();
					this.builder.cookieStore = new BasicCookieStore();
					this.builder.localContext.setAttribute("http.cookie-store", this.builder.cookieStore);
					String initiateSession = this.storageApiUtil.sendPOST(this.builder.url + this.builder.urlPrefix + "auth/session",
							this.builder.requestHeader, map, this.builder.timeout, this.builder.localContext, true);
					// A user name in the session reply is taken as proof of a successful login.
					String sessionForUser = this.storageApiUtil.getStringFromMap(
							this.apiUtil.JSONObjectToMap(new JSONObject(initiateSession)), "username");
					if (sessionForUser != null) {
						return sessionForUser;
					}
				} else {
					// The 2.x login sends the token in the "api-token" header of the shared
					// Properties.
					this.builder.requestHeader.setProperty("api-token", apitoken);
					// The header named here is the one read back from builder.headersMap after the
					// login call returns.
					List<String> headerKeys = new ArrayList();
					headerKeys.add("x-auth-token");
					String login = this.storageApiUtil.sendPOST(this.builder.url + this.builder.urlPrefix + "login",
							this.builder.requestHeader, this.builder.timeout, null, this.builder.localContext, true,
							this.builder, headerKeys);
					List loginList = this.storageApiUtil.getListFromMap(
							this.apiUtil.JSONObjectToMap(new JSONObject(login)), "items");
					// The 2.x login reply wraps its result in an "items" list; only its first
					// entry is read.
					Map loginMap = this.storageApiUtil.getMapFromList(loginList, 0);
					String sessionForUser = this.storageApiUtil.getStringFromMap(loginMap, "username");
					if (sessionForUser != null) {
						// The returned session token is copied into the shared request headers so
						// later 2.x requests are authenticated; if the header was not captured,
						// login still counts as successful.
						if (this.builder.headersMap.containsKey("x-auth-token")) {
							this.builder.requestHeader.setProperty("x-auth-token",
									this.builder.headersMap.get("x-auth-token").getValue());
						}
						return sessionForUser;
					}
				}
				// Reached when a token was issued but neither session call returned a user name.
				this.exception.addCriticalException(1001, StorageExceptionResponse
						.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addCriticalException(1001, e.getMessage());
		}
		return null;
	}

	/**
	 * Builds the inventory for the array. The URL prefix picks the 1.x or 2.x chain; each chain
	 * starts with the array pass, and only when that pass succeeds do the others run, in an order
	 * that lets later passes find components earlier ones stored. Returns the object even when
	 * passes fail, holding whatever was registered.
	 */
	public StorageObject getPureStorageObject() {
		StorageObject obj = new StorageObject(this.builder, this.exception);

		if (this.builder.urlPrefix.contains("/1.")) {
			// from here v1.x call starts
			if (getArrayDetails(obj) != null) {
				// Each pass catches its own errors, so a failing pass does not stop the chain;
				// later passes that depend on it simply find fewer entries in the shared maps.
				// getArraySpaceDetails registers the array component that getArrayDetails created.
				getArraySpaceDetails(obj);
				getControllerDetails(obj);
				getVolumeDetails(obj);
				getVolumeSnapshotDetails(obj);
				getVolumeSpaceDetails(obj);
				getPortDetails(obj);
				getPortInitiatorDetails(obj);
				getVolumeGroupDetails(obj);
				getVolumeGroupSpaceDetails(obj);
				getDriveDetails(obj);
				getHostDetails(obj);
				// Host groups must be registered before getHostGroupSpaceDetails looks them up by
				// name.
				getHostGroupDetails(obj);
				getHostGroupSpaceDetails(obj);
				// Runs last because it adds serial numbers, port counts, status and parents to
				// controllers, FC ports and drives already stored by the passes above, and copies
				// chassis serial and model onto the array.
				getHardwareDetails(obj);
			}
		} else {
			// from here v2.x call starts
			if (getV2ArrayDetails(obj) != null) {
				// Controllers, ports and drives must precede the hardware pass, which enriches
				// them through the shared maps; ports must also precede initiators, which resolve
				// port names by WWN, and drives need raidinfoobj from the array pass to count
				// drives.
				getV2ControllerDetails(obj);
				getV2VolumeDetails(obj);
				getV2VolumeGroupDetails(obj);
				getV2PortDetails(obj);
				getV2PortInitiatorDetails(obj);
				getV2DriveDetails(obj);
				getV2HostDetails(obj);
				getV2HostGroupDetails(obj);
				getV2HardwareDetails(obj);
				getV2VirtualMachineDetails(obj);
				getV2FileSystemDetails(obj);
				getV2DirectoryDetails(obj);
				getV2SnapshotDetails(obj);
			}
		}
		return obj;
	}

	/**
	 * Reads the 2.x hardware list once and splits it by the item's type: temperature sensors, fans
	 * and power supplies become new hardware components, chassis become new chassis components,
	 * and controllers, drive bays, ports and NVRAM bays enrich components registered by earlier
	 * passes. Items of other types are ignored, as are enrichment items whose name matches no
	 * stored component.
	 */
	private void getV2HardwareDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "hardware",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							String type = this.storageApiUtil.getStringFromMap(itemMap, "type");
							String hardwareName = this.storageApiUtil.getStringFromMap(itemMap, "name");
							// If an item has no type, the comparison throws and the catch ends the
							// whole pass, leaving later items unprocessed.
							if ((type.equals("temp_sensor")) || (type.equals("cooling")) || (type.equals("power_supply"))) {
								HardwareComponent hardwareComponent = new HardwareComponent();
								hardwareComponent.name = hardwareName;
								hardwareComponent.id = (this.builder.ipAddress + "_" + hardwareComponent.name);
								hardwareComponent.status = this.storageApiUtil.getStringFromMap(itemMap, "status");
								// Defaults describe a fan: hardware type 2 under a parent of type
								// 1. Temperature sensors switch to type 4; power supplies switch
								// to type 3 and to parent type 4.
								hardwareComponent.hardwareType = 2L;
								hardwareComponent.parentComponentType = 1;
								if (type.equals("temp_sensor")) {
									hardwareComponent.currentValue = this.storageApiUtil.getStringFromMap(itemMap,
											"temperature");
									hardwareComponent.hardwareType = 4L;
								} else if (type.equals("power_supply")) {
									hardwareComponent.currentValue = this.storageApiUtil.getStringFromMap(itemMap,
											"voltage");
									hardwareComponent.hardwareType = 3L;
									hardwareComponent.parentComponentType = 4;
								}
								// The parent is the text before the first dot of the name, so
								// "CH0.PWR0" gets parent "CH0"; a name without a dot is its own
								// parent.
								hardwareComponent.parentName = this.storageApiUtil.getStringFromMap(itemMap, "name")
										.split("\\.")[0];
								hardwareComponent.parentId = hardwareComponent.parentName;
								obj.registerComponent(hardwareComponent.id, hardwareComponent);
							} else if (type.equals("controller")) {
								// Looked up by the exact hardware name; a controller missing from
								// the map is skipped without error.
								ControllerComponent controllerComponent = this.controllerComponentMap.get(hardwareName);
								if (controllerComponent != null) {
									controllerComponent.serialnumber = this.storageApiUtil.getStringFromMap(itemMap,
											"serial");
									controllerComponent.additionalData.put("hardwarestatus",
											this.storageApiUtil.getStringFromMap(itemMap, "status"));
								}
							} else if (type.equals("drive_bay")) {
								DiskComponent diskComponent = this.diskComponentMap.get(hardwareName);
								if (diskComponent != null) {
									diskComponent.serialNumber = this.storageApiUtil.getStringFromMap(itemMap, "serial");
									String status = this.storageApiUtil.getStringFromMap(itemMap, "status");
									diskComponent.additionalData.put("hardwarestatus", status);
									// Hardware status is folded into three online states; any
									// status outside these six leaves onlineStatus unchanged.
									if (("ok".equals(status)) || ("degraded".equals(status))
											|| ("identifying".equals(status))) {
										diskComponent.onlineStatus = "online";
									} else if (("critical".equals(status)) || ("device_off".equals(status))) {
										diskComponent.onlineStatus = "offline";
									} else if (("not_installed".equals(status)) || ("unknown".equals(status))) {
										diskComponent.onlineStatus = "spare";
									}
								}
							} else if ((type.equals("eth_port")) || (type.equals("fc_port"))) {
								// portComponentMap is keyed by lower-cased name in
								// getV2PortDetails, so the hardware name is lower-cased to match.
								PortComponent portComponent = this.portComponentMap.get(hardwareName.toLowerCase());
								if (portComponent != null) {
									portComponent.status = this.storageApiUtil.getStringFromMap(itemMap, "status");
									portComponent.parentComponentType = 1;
									portComponent.parentName = this.storageApiUtil.getStringFromMap(itemMap, "name")
											.split("\\.")[0];
									portComponent.parentId = portComponent.parentName;
								}
							} else if (type.equals("chassis")) {
								// Chassis are not created by any earlier 2.x pass, so each chassis
								// item becomes a new component with an ipAddress_name id.
								ChassisComponent chassisComponent = new ChassisComponent();
								if (chassisComponent != null) {
									chassisComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
									chassisComponent.id = (this.builder.ipAddress + "_" + chassisComponent.name);
									chassisComponent.model = this.storageApiUtil.getStringFromMap(itemMap, "model");
									chassisComponent.status = this.storageApiUtil.getStringFromMap(itemMap, "status");
									chassisComponent.serialNumber = this.storageApiUtil.getStringFromMap(itemMap,
											"serial");
									obj.registerComponent(chassisComponent.id, chassisComponent);
								}
							} else if (type.equals("nvram_bay")) {
								// Only NVRAM modules already stored by getV2DriveDetails receive
								// the hardware status.
								MemoryComponent memoryComponent = this.memoryComponentMap.get(hardwareName);
								if (memoryComponent != null) {
									memoryComponent.additionalData.put("hardwarestatus",
											this.storageApiUtil.getStringFromMap(itemMap, "status"));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(5, e.getMessage());
		}
	}

	/**
	 * Collects five kinds of 2.x snapshots, one endpoint each in a fixed order: directory,
	 * protection group, remote protection group, remote volume and volume. Every snapshot is
	 * registered under the array's own id and tagged with a "type" label. One try block covers all
	 * five, so a failure in an earlier endpoint skips every later one.
	 */
	private void getV2SnapshotDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "directory-snapshots",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							SnapshotComponent snapshotComponent = new SnapshotComponent();
							snapshotComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							// The array's id, not the name, is the registration key, so snapshots
							// with equal names from different sources stay distinct.
							snapshotComponent.id = this.storageApiUtil.getStringFromMap(itemMap, "id");
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							snapshotComponent.creationTime = this.storageApiUtil.getStringFromMap(itemMap, "created");
							// Size is the physical space the snapshot consumes, taken from its
							// nested "space" object.
							snapshotComponent.size = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
							snapshotComponent.additionalData = new HashMap();
							snapshotComponent.additionalData.put("client_name",
									this.storageApiUtil.getStringFromMap(itemMap, "client_name"));
							snapshotComponent.additionalData.put("destroyed",
									this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							snapshotComponent.additionalData.put("type", "Directory");
							// The parent is the name inside the nested "source" object; directory
							// snapshots give it parent type 10.
							snapshotComponent.parentName = this.storageApiUtil.getStringFromMap(
									this.storageApiUtil.getMapFromMap(itemMap, "source"), "name");
							snapshotComponent.parentComponentType = 10;
							snapshotComponent.parentId = snapshotComponent.parentName;
							obj.registerComponent(snapshotComponent.id, snapshotComponent);
						}
					}
				}
			}

			String pgresponse = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "protection-group-snapshots", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			if (pgresponse != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(pgresponse));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							SnapshotComponent snapshotComponent = new SnapshotComponent();
							snapshotComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							snapshotComponent.id = this.storageApiUtil.getStringFromMap(itemMap, "id");
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							snapshotComponent.creationTime = this.storageApiUtil.getStringFromMap(itemMap, "created");
							snapshotComponent.size = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
							snapshotComponent.additionalData = new HashMap();
							snapshotComponent.additionalData.put("destroyed",
									this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							snapshotComponent.additionalData.put("type", "Protection Group");
							// Protection-group snapshots set no parent component type, unlike the
							// other four kinds.
							snapshotComponent.parentName = this.storageApiUtil.getStringFromMap(
									this.storageApiUtil.getMapFromMap(itemMap, "source"), "name");
							snapshotComponent.parentId = snapshotComponent.parentName;
							obj.registerComponent(snapshotComponent.id, snapshotComponent);
						}
					}
				}
			}

			String rpgresponse = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "remote-protection-group-snapshots",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (rpgresponse != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(rpgresponse));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							SnapshotComponent snapshotComponent = new SnapshotComponent();
							snapshotComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							snapshotComponent.id = this.storageApiUtil.getStringFromMap(itemMap, "id");
							// Remote snapshots record no space object, so their size is left
							// unset.
							snapshotComponent.creationTime = this.storageApiUtil.getStringFromMap(itemMap, "created");
							snapshotComponent.additionalData = new HashMap();
							snapshotComponent.additionalData.put("destroyed",
									this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							snapshotComponent.additionalData.put("type", "Remote Protection Group");
							snapshotComponent.parentName = this.storageApiUtil.getStringFromMap(
									this.storageApiUtil.getMapFromMap(itemMap, "source"), "name");
							snapshotComponent.parentId = snapshotComponent.parentName;
							obj.registerComponent(snapshotComponent.id, snapshotComponent);
						}
					}
				}
			}

			String rvresponse = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "remote-volume-snapshots", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			if (rvresponse != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(rvresponse));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							SnapshotComponent snapshotComponent = new SnapshotComponent();
							snapshotComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							snapshotComponent.id = this.storageApiUtil.getStringFromMap(itemMap, "id");
							snapshotComponent.creationTime = this.storageApiUtil.getStringFromMap(itemMap, "created");
							snapshotComponent.additionalData = new HashMap();
							snapshotComponent.additionalData.put("destroyed",
									this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							snapshotComponent.additionalData.put("type", "Remote Volume");
							snapshotComponent.parentName = this.storageApiUtil.getStringFromMap(
									this.storageApiUtil.getMapFromMap(itemMap, "source"), "name");
							// Parent type 9 marks a volume parent, the same as for local volume
							// snapshots below.
							snapshotComponent.parentComponentType = 9;
							snapshotComponent.parentId = snapshotComponent.parentName;
							obj.registerComponent(snapshotComponent.id, snapshotComponent);
						}
					}
				}
			}

			String vresponse = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "volume-snapshots",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (vresponse != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(vresponse));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							SnapshotComponent snapshotComponent = new SnapshotComponent();
							snapshotComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							snapshotComponent.id = this.storageApiUtil.getStringFromMap(itemMap, "id");
							snapshotComponent.creationTime = this.storageApiUtil.getStringFromMap(itemMap, "created");
							snapshotComponent.serialNumber = this.storageApiUtil.getStringFromMap(itemMap, "serial");
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							snapshotComponent.size = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
							snapshotComponent.additionalData = new HashMap();
							snapshotComponent.additionalData.put("destroyed",
									this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							// The owning volume group's name is passed through validateString
							// before it is stored.
							snapshotComponent.additionalData.put("volume_group",
									StorageDBValidator.validateString(this.storageApiUtil
											.getStringFromMap(this.storageApiUtil.getMapFromMap(itemMap, "volume_group"), "name")));
							snapshotComponent.additionalData.put("type", "Volume");
							snapshotComponent.parentName = this.storageApiUtil.getStringFromMap(
									this.storageApiUtil.getMapFromMap(itemMap, "source"), "name");
							snapshotComponent.parentComponentType = 9;
							snapshotComponent.parentId = snapshotComponent.parentName;
							obj.registerComponent(snapshotComponent.id, snapshotComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(12, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x directory under the array's id with used space, path, owning file system
	 * and creation time; failures are recorded as parser exception 10.
	 */
	private void getV2DirectoryDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "directories",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							FolderComponent folderComponent = new FolderComponent();
							folderComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							folderComponent.id = this.storageApiUtil.getStringFromMap(itemMap, "id");
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							folderComponent.usedCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total_used");
							folderComponent.additionalData = new HashMap();
							// The creation value is validated as a long by validateLongString and
							// then converted to a date by milliSectoDate before it is stored.
							folderComponent.additionalData.put("created",
									StorageDBValidator.milliSectoDate(StorageDBValidator.validateLongString(this.storageApiUtil.getStringFromMap(itemMap, "created"))));
							folderComponent.additionalData.put("path", this.storageApiUtil.getStringFromMap(itemMap, "path"));
							folderComponent.additionalData.put("directory_name", this.storageApiUtil.getStringFromMap(itemMap, "directory_name"));
							folderComponent.additionalData.put("destroyed", this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							folderComponent.additionalData.put("file_system", this.storageApiUtil.getStringFromMap(this.storageApiUtil.getMapFromMap(itemMap, "file_system"), "name"));
							obj.registerComponent(folderComponent.id, folderComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(10, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x file system under the array's id; failures are recorded as parser
	 * exception 17.
	 */
	private void getV2FileSystemDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "file-systems",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							FileSystemComponent fileSystemComponent = new FileSystemComponent();
							fileSystemComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							fileSystemComponent.id = this.storageApiUtil.getStringFromMap(itemMap, "id");
							// Boolean.parseBoolean gives true only for "true" in any letter case,
							// so a missing or other value reports "Not Destroyed".
							fileSystemComponent.status = (Boolean.parseBoolean(this.storageApiUtil.getStringFromMap(itemMap, "destroyed")) ? "Destroyed" : "Not Destroyed");
							fileSystemComponent.additionalData = new HashMap();
							fileSystemComponent.additionalData.put("created", StorageDBValidator.milliSectoDate(StorageDBValidator.validateLongString(this.storageApiUtil.getStringFromMap(itemMap, "created"))));
							obj.registerComponent(fileSystemComponent.id, fileSystemComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(17, e.getMessage());
		}
	}

	private void getV2VirtualMachineDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "virtual-machines",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);

			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null)
						for (int i = 0; i < itemList.size(); i++) {
							this.storageApiUtil.getMapFromList(itemList, i);
						}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(26, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x host group under ipAddress_name with used space and host and connection
	 * counts; failures are recorded as parser exception 13.
	 */
	private void getV2HostGroupDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "host-groups",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							HostGroupComponent hostGroupComponent = new HostGroupComponent();
							hostGroupComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							hostGroupComponent.id = (this.builder.ipAddress + "_" + hostGroupComponent.name);
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							hostGroupComponent.totalusedSpace = this.storageApiUtil.getStringFromMap(spaceMap, "total_used");
							hostGroupComponent.additionalData = new HashMap();
							hostGroupComponent.additionalData.put("host_count", this.storageApiUtil.getStringFromMap(itemMap, "host_count"));
							hostGroupComponent.additionalData.put("connection_count", this.storageApiUtil.getStringFromMap(itemMap, "connection_count"));
							obj.registerComponent(hostGroupComponent.id, hostGroupComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(13, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x host under ipAddress_name. The WWN, IQN and NQN lists are joined with
	 * commas, so a host with two WWNs stores "wwnA,wwnB".
	 */
	private void getV2HostDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "hosts",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							HostComponent hostComponent = new HostComponent();
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							hostComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							hostComponent.id = (this.builder.ipAddress + "_" + hostComponent.name);
							hostComponent.host_wwn = String.join(",", this.storageApiUtil.getListFromMap(itemMap, "wwns"));
							hostComponent.host_iqn = String.join(",", this.storageApiUtil.getListFromMap(itemMap, "iqns"));
							hostComponent.hostGroup = this.storageApiUtil.getStringFromMap(this.storageApiUtil.getMapFromMap(itemMap, "host_group"), "name");
							hostComponent.additionalData = new HashMap();
							hostComponent.additionalData.put("nqns", String.join(",", this.storageApiUtil.getListFromMap(itemMap, "nqns")));
							hostComponent.additionalData.put("connection_count", this.storageApiUtil.getStringFromMap(itemMap, "connection_count"));
							hostComponent.additionalData.put("vlan", this.storageApiUtil.getStringFromMap(itemMap, "vlan"));
							// Space is recorded only for local hosts, using the first of
							// total_used, total_physical and used_provisioned that is present.
							if (Boolean.parseBoolean(this.storageApiUtil.getStringFromMap(itemMap, "is_local"))) {
								String totalUsed = this.storageApiUtil.getStringFromMap(spaceMap, "total_used");
								if (totalUsed == null)
									totalUsed = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
								if (totalUsed == null) {
									totalUsed = this.storageApiUtil.getStringFromMap(spaceMap, "used_provisioned");
								}
								hostComponent.additionalData.put("total_used", totalUsed);
							}
							obj.registerComponent(hostComponent.id, hostComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(6, e.getMessage());
		}
	}

	/**
	 * Splits the 2.x drive list by name: names containing ".BAY" become disks, names containing
	 * ".NVB" become NVRAM memory, all others are ignored. Both kinds are stored in maps for
	 * getV2HardwareDetails and get the part of the name before the first dot as a parent of type
	 * 4.
	 */
	private void getV2DriveDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "drives",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							String name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							if (name.contains(".BAY")) {
								// DriveBay
								DiskComponent diskComponent = new DiskComponent();
								diskComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
								diskComponent.id = (this.builder.ipAddress + "_" + diskComponent.name);
								diskComponent.diskType = this.storageApiUtil.getStringFromMap(itemMap, "type");
								diskComponent.rawCapacity = this.storageApiUtil.getStringFromMap(itemMap, "capacity");
								diskComponent.healthStatus = this.storageApiUtil.getStringFromMap(itemMap, "status");
								diskComponent.additionalData = new HashMap();
								diskComponent.additionalData.put("protocol", this.storageApiUtil.getStringFromMap(itemMap, "protocol"));
								this.diskComponentMap.put(diskComponent.name, diskComponent);
								diskComponent.parentName = diskComponent.name.split("\\.")[0];
								diskComponent.parentId = diskComponent.parentName;
								diskComponent.parentComponentType = 4;
								// The array's drive count is kept as text and raised by one per
								// disk, so it must already hold a number; "3" becomes "4".
								// raidinfoobj comes from getV2ArrayDetails.
								this.raidinfoobj.noOfDrives = String.valueOf(Integer.parseInt(this.raidinfoobj.noOfDrives) + 1);
								obj.registerComponent(diskComponent.id, diskComponent);
							} else if (name.contains(".NVB")) {
								// Non volatile
								MemoryComponent memoryComponent = new MemoryComponent();
								memoryComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
								memoryComponent.id = (this.builder.ipAddress + "_" + memoryComponent.name);
								memoryComponent.status = this.storageApiUtil.getStringFromMap(itemMap, "status");
								memoryComponent.capacity = this.storageApiUtil.getStringFromMap(itemMap, "capacity");
								memoryComponent.type = this.storageApiUtil.getStringFromMap(itemMap, "type");
								memoryComponent.additionalData = new HashMap();
								memoryComponent.additionalData.put("protocol", this.storageApiUtil.getStringFromMap(itemMap, "protocol"));
								memoryComponent.parentName = memoryComponent.name.split("\\.")[0];
								memoryComponent.parentId = memoryComponent.parentName;
								memoryComponent.parentComponentType = 4;
								this.memoryComponentMap.put(memoryComponent.name, memoryComponent);
								obj.registerComponent(memoryComponent.id, memoryComponent);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(7, e.getMessage());
		}
	}

	/**
	 * Builds port connections from 2.x initiator/target pairs. The id is
	 * ipAddress_hostWWN_portWWN, or ipAddress_hostIQN_portal for an iSCSI pair, which has no WWN.
	 */
	private void getV2PortInitiatorDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "ports/initiators",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							Map initiatorMap = this.storageApiUtil.getMapFromMap(itemMap, "initiator");

							Map targetMap = this.storageApiUtil.getMapFromMap(itemMap, "target");
							PortConnectionComponent portConnectionComponent = new PortConnectionComponent();
							portConnectionComponent.port_wwn = this.storageApiUtil.getStringFromMap(targetMap, "wwn");
							// The target port name comes from the WWN map filled by
							// getV2PortDetails; it stays null when no port with that WWN was seen,
							// as for iSCSI targets.
							portConnectionComponent.portName = this.portWWNVsNameMap
									.get(portConnectionComponent.port_wwn);
							portConnectionComponent.port_iqn = this.storageApiUtil.getStringFromMap(targetMap, "iqn");
							portConnectionComponent.portal = this.storageApiUtil.getStringFromMap(initiatorMap, "portal");
							portConnectionComponent.hostwwn = this.storageApiUtil.getStringFromMap(initiatorMap, "wwn");
							portConnectionComponent.hostiqn = this.storageApiUtil.getStringFromMap(initiatorMap, "iqn");
							portConnectionComponent.id = (this.builder.ipAddress + "_" + (portConnectionComponent.hostwwn == null ? portConnectionComponent.hostiqn
									+ "_" + portConnectionComponent.portal : portConnectionComponent.hostwwn + "_" + portConnectionComponent.port_wwn));
							obj.registerComponent(portConnectionComponent.id, portConnectionComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(24, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x network interface as a port with speed, WWN, MTU and MAC address, and
	 * stores it in two lookups: portComponentMap for the hardware pass and portWWNVsNameMap for
	 * the initiator pass. Failures are recorded as parser exception 2.
	 */
	private void getV2PortDetails(StorageObject obj) {
		try {
			String intfResponse = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "network-interfaces", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			if (intfResponse != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(intfResponse));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							Map ethMap = this.storageApiUtil.getMapFromMap(itemMap, "eth");
							Map fcMap = this.storageApiUtil.getMapFromMap(itemMap, "fc");
							PortComponent portComponent = new PortComponent();
							portComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							portComponent.speed = this.storageApiUtil.getStringFromMap(itemMap, "speed");
							// "eth" interfaces get port type 2; every other interface type gets 4.
							// A missing interface_type throws and ends the pass.
							portComponent.type = (this.storageApiUtil.getStringFromMap(itemMap, "interface_type")
									.equals("eth") ? 2L : 4L);
							portComponent.wwn = StorageDBValidator
									.validateString(this.storageApiUtil.getStringFromMap(fcMap, "wwn"));
							portComponent.mtu = this.storageApiUtil.getStringFromMap(ethMap, "mtu");
							portComponent.macAddress = this.storageApiUtil.getStringFromMap(ethMap, "mac_address");
							portComponent.id = (this.builder.ipAddress + "_" + portComponent.name);
							portComponent.additionalData = new HashMap();
							portComponent.additionalData.put("enabled",
									this.storageApiUtil.getStringFromMap(itemMap, "enabled"));
							portComponent.additionalData.put("subtype", this.storageApiUtil.getStringFromMap(ethMap, "subtype"));
							portComponent.additionalData.put("vlan", StorageDBValidator
									.validateString(this.storageApiUtil.getStringFromMap(ethMap, "vlan")));
							// Stored under the lower-cased name, which is how getV2HardwareDetails
							// looks ports up.
							this.portComponentMap.put(portComponent.name.toLowerCase(), portComponent);
							this.portWWNVsNameMap.put(portComponent.wwn, portComponent.name);
							obj.registerComponent(portComponent.id, portComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(2, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x volume group with volume count, space and QoS limits; failures are
	 * recorded as parser exception 11.
	 */
	private void getV2VolumeGroupDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "volume-groups",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							VolumeGroupComponent volumeGroupComponent = new VolumeGroupComponent();
							volumeGroupComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							// The id is built from the array's group id, not its name, so it
							// matches the parentId that getV2VolumeDetails builds for member
							// volumes.
							volumeGroupComponent.id = (this.builder.ipAddress + "_" + this.storageApiUtil.getStringFromMap(itemMap, "id"));
							// A missing or non-numeric volume_count throws here, and the catch
							// ends the pass for all remaining groups.
							volumeGroupComponent.noOfVolumes = Integer.parseInt(this.storageApiUtil.getStringFromMap(itemMap, "volume_count"));
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							// Used space falls back from total_used to total_physical to
							// used_provisioned, taking the first that is present.
							volumeGroupComponent.usedspace = this.storageApiUtil.getStringFromMap(spaceMap, "total_used");
							if (volumeGroupComponent.usedspace == null)
								volumeGroupComponent.usedspace = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
							if (volumeGroupComponent.usedspace == null)
								volumeGroupComponent.usedspace = this.storageApiUtil.getStringFromMap(spaceMap, "used_provisioned");
							volumeGroupComponent.size = this.storageApiUtil.getStringFromMap(spaceMap, "total_provisioned");
							Map qosMap = this.storageApiUtil.getMapFromMap(itemMap, "qos");
							volumeGroupComponent.additionalData = new HashMap();
							volumeGroupComponent.additionalData.put("destroyed",
									this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							volumeGroupComponent.additionalData.put("iops_limit", StorageDBValidator
									.validateString(this.storageApiUtil.getStringFromMap(qosMap, "iops_limit")));
							volumeGroupComponent.additionalData.put("bandwidth_limit", StorageDBValidator.validateString(
									this.storageApiUtil.getStringFromMap(qosMap, "bandwidth_limit")));
							obj.registerComponent(volumeGroupComponent.id, volumeGroupComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(11, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x volume with serial number, creation time, parent volume group, capacities
	 * and QoS limits; failures are recorded as parser exception 9.
	 */
	private void getV2VolumeDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "volumes",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							VolumeComponent volumeComponent = new VolumeComponent();

							volumeComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							volumeComponent.id = (this.builder.ipAddress + "_" + this.storageApiUtil.getStringFromMap(itemMap, "id"));
							volumeComponent.volumetype = this.storageApiUtil.getStringFromMap(itemMap, "subtype");
							volumeComponent.serialNumber = this.storageApiUtil.getStringFromMap(itemMap, "serial");
							volumeComponent.creationTime = this.storageApiUtil.getStringFromMap(itemMap, "created");

							Map parentMap = this.storageApiUtil.getMapFromMap(itemMap, "volume_group");
							// Parent id ipAddress_groupId matches the volume-group ids built in
							// getV2VolumeGroupDetails, linking the two; parent type 11 marks a
							// volume group.
							volumeComponent.parentId = (this.builder.ipAddress + "_" + this.storageApiUtil.getStringFromMap(parentMap, "id"));
							volumeComponent.parentName = this.storageApiUtil.getStringFromMap(parentMap, "name");
							volumeComponent.parentComponentType = 11;

							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							volumeComponent.usedCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total_used");
							if (volumeComponent.usedCapacity == null)
								volumeComponent.usedCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
							volumeComponent.totalCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total_provisioned");
							// Free capacity is provisioned size minus used, for example 1000 - 250
							// = "750". If either value is missing, parseLong throws and the catch
							// ends the pass for all remaining volumes.
							volumeComponent.freeCapacity = Long.parseLong(volumeComponent.totalCapacity)
									- Long.parseLong(volumeComponent.usedCapacity) + "";

							Map qosMap = this.storageApiUtil.getMapFromMap(itemMap, "qos");
							volumeComponent.bandwidthlimit = this.storageApiUtil.getStringFromMap(qosMap, "bandwidth_limit");

							volumeComponent.additionalData = new HashMap();
							volumeComponent.additionalData.put("connection_count", this.storageApiUtil.getStringFromMap(itemMap, "connection_count"));
							volumeComponent.additionalData.put("provisioned", this.storageApiUtil.getStringFromMap(itemMap, "provisioned"));
							volumeComponent.additionalData.put("destroyed", this.storageApiUtil.getStringFromMap(itemMap, "destroyed"));
							volumeComponent.additionalData.put("iops_limit", StorageDBValidator.validateString(this.storageApiUtil.getStringFromMap(qosMap, "iops_limit")));
							obj.registerComponent(volumeComponent.id, volumeComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(9, e.getMessage());
		}
	}

	/**
	 * Registers each 2.x controller with model, status, mode and version, and keeps it by name so
	 * getV2HardwareDetails can add the serial number and hardware status; failures are recorded as
	 * parser exception 1.
	 */
	private void getV2ControllerDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "controllers",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							ControllerComponent controllerComponent = new ControllerComponent();
							controllerComponent.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							controllerComponent.id = (this.builder.ipAddress + "_" + controllerComponent.name);
							controllerComponent.model = this.storageApiUtil.getStringFromMap(itemMap, "model");
							controllerComponent.status = this.storageApiUtil.getStringFromMap(itemMap, "status");
							controllerComponent.mode = this.storageApiUtil.getStringFromMap(itemMap, "mode");
							controllerComponent.version = this.storageApiUtil.getStringFromMap(itemMap, "version");

							controllerComponent.additionalData = new HashMap();
							controllerComponent.additionalData.put("type", this.storageApiUtil.getStringFromMap(itemMap, "type"));
							controllerComponent.additionalData.put("Mode", controllerComponent.mode);
							controllerComponent.additionalData.put("Model", controllerComponent.model);
							this.controllerComponentMap.put(controllerComponent.name, controllerComponent);
							obj.registerComponent(controllerComponent.id, controllerComponent);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(1, e.getMessage());
		}
	}

	/**
	 * Fetches the 2.x arrays list, builds the array component from its first entry, registers it
	 * under ipAddress_id and returns the array name, which getPureStorageObject uses as the
	 * go-ahead for the remaining 2.x passes. Returns null on a failed request, an unparsable reply
	 * or a missing items list.
	 */
	private String getV2ArrayDetails(StorageObject obj) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "arrays",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (response == null) {
				return null;
			}

			// Created only after a reply arrives, so a failed request leaves any earlier array
			// component untouched.
			this.raidinfoobj = new RaidComponent();

			Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
			if (responseMap == null) {
				return null;
			}
			List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");

			if (itemList == null) {
				return null;
			}

			Map itemMap = this.storageApiUtil.getMapFromList(itemList, 0);

			this.raidinfoobj.id = (this.builder.ipAddress + "_" + this.storageApiUtil.getStringFromMap(itemMap, "id"));
			this.raidinfoobj.name = this.storageApiUtil.getStringFromMap(itemMap, "name");
			this.raidinfoobj.version = this.storageApiUtil.getStringFromMap(itemMap, "version");
			this.raidinfoobj.manufacturer = "Pure Storage";
			this.raidinfoobj.vendor = "Pure Storage";
			this.raidinfoobj.configuredCapacity = this.storageApiUtil.getStringFromMap(itemMap, "capacity");
			this.raidinfoobj.rawCapacity = this.raidinfoobj.configuredCapacity;

			Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
			// Used capacity prefers total_used and falls back to total_physical. A reply without a
			// "space" object makes this lookup throw, which the catch turns into a null return.
			if (spaceMap.containsKey("total_used")) {
				this.raidinfoobj.usedCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total_used");
			} else {
				this.raidinfoobj.usedCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
			}
			if ((this.raidinfoobj.configuredCapacity != null) && (this.raidinfoobj.usedCapacity != null)) {
				// Free capacity is configured minus used, for example 10000 - 4000 = "6000"; it is
				// left unset when either value is missing.
				this.raidinfoobj.freeCapacity = (Long.parseLong(this.raidinfoobj.configuredCapacity)
						- Long.parseLong(this.raidinfoobj.usedCapacity) + "");
			}
			String total_provisioned = this.storageApiUtil.getStringFromMap(spaceMap, "total_provisioned");
			this.raidinfoobj.additionalData = new HashMap();
			this.raidinfoobj.additionalData.put("os", this.storageApiUtil.getStringFromMap(itemMap, "os"));
			this.raidinfoobj.additionalData.put("parity", this.storageApiUtil.getStringFromMap(itemMap, "parity"));
			this.raidinfoobj.additionalData.put("ProvisionedCapacity", total_provisioned);
			obj.registerComponent(this.raidinfoobj.id, this.raidinfoobj);

			return this.raidinfoobj.name;
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(1001, e.getMessage());
		}
		return null;
	}

	/**
	 * Fetches the 1.x array record and fills name, id, version and revision on a new array
	 * component. Returns the raw reply text as the go-ahead for the 1.x chain, or null on failure.
	 * The component is registered later by getArraySpaceDetails, not here.
	 */
	private String getArrayDetails(StorageObject obj) {
		try {
			String arrayDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "array",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(arrayDetails);
			if (arrayDetails == null) {
				return null;
			}
			this.raidinfoobj = new RaidComponent();
			Map arrayMap = this.apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
			this.raidinfoobj.version = this.storageApiUtil.getStringFromMap(arrayMap, "version");
			this.raidinfoobj.revision = this.storageApiUtil.getStringFromMap(arrayMap, "revision");
			this.raidinfoobj.name = this.storageApiUtil.getStringFromMap(arrayMap, "array_name");
			this.raidinfoobj.id = this.storageApiUtil.getStringFromMap(arrayMap, "id");
			this.raidinfoobj.manufacturer = "Pure Storage";
			this.raidinfoobj.vendor = "Pure Storage";
			return arrayDetails;
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(1001, e.getMessage());
		}
		return null;
	}

	/**
	 * Adds capacity figures to the 1.x array component and registers it under the array name. The
	 * reply is a JSON array and only its first element is read.
	 */
	private void getArraySpaceDetails(StorageObject obj) {
		try {
			String arrayspaceDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "array?space=true",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(arrayspaceDetails);
			if (arrayspaceDetails != null) {
				List arrayspaceList = this.apiUtil.JSONArrayToList(new JSONArray(arrayspaceDetails));
				Map spaceMap = this.storageApiUtil.getMapFromList(arrayspaceList, 0);
				this.raidinfoobj.configuredCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "capacity");
				this.raidinfoobj.rawCapacity = this.raidinfoobj.configuredCapacity;
				this.raidinfoobj.usedCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total");
				Map additionaldata = new HashMap();
				additionaldata.put("ProvisionedCapacity", this.storageApiUtil.getStringFromMap(spaceMap, "provisioned"));
				// Replaces any existing additionalData map with one holding only the provisioned
				// capacity.
				this.raidinfoobj.additionalData = additionaldata;
				if ((this.raidinfoobj.configuredCapacity != null) && (this.raidinfoobj.usedCapacity != null)) {
					// Free capacity is capacity minus total used, for example 10000 - 4000 =
					// "6000".
					this.raidinfoobj.freeCapacity = (Long.parseLong(this.raidinfoobj.configuredCapacity.toString())
							- Long.parseLong(this.raidinfoobj.usedCapacity.toString()) + "");
				}
				obj.registerComponent(this.raidinfoobj.name, this.raidinfoobj);
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(1001, e.getMessage());
		}
	}

	/**
	 * Registers each 1.x controller under its name, which is also its id, and stores it by name so
	 * getHardwareDetails can add serial number and port counts.
	 */
	private void getControllerDetails(StorageObject obj) {
		try {
			String arrayControllerDetails = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "array?controllers=true", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			this.out.fine(arrayControllerDetails);
			if (arrayControllerDetails != null) {
				JSONArray arrObj = new JSONArray(arrayControllerDetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					ControllerComponent rcobj = new ControllerComponent();
					rcobj.name = this.storageApiUtil.getStringFromMap(map, "name");
					rcobj.id = rcobj.name;
					rcobj.status = this.storageApiUtil.getStringFromMap(map, "status");
					Map additionaldata = new HashMap();
					rcobj.mode = this.storageApiUtil.getStringFromMap(map, "mode");
					additionaldata.put("Mode", rcobj.mode);
					rcobj.model = this.storageApiUtil.getStringFromMap(map, "model");
					additionaldata.put("Model", rcobj.model);
					rcobj.additionalData = additionaldata;
					obj.registerComponent(rcobj.name, rcobj);
					this.controllerComponentMap.put(rcobj.name, rcobj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(1, e.getMessage());
		}
	}

	/**
	 * Enriches and adds 1.x hardware from the hardware list, which PureStorageHardwareObject
	 * groups into controller, chassis, FC, SAS, Ethernet, drive, cooling, power and temperature
	 * lists. Controllers, FC ports and drives are only updated when an earlier pass stored them;
	 * chassis, SAS ports, Ethernet ports, fans, power supplies and temperature sensors are created
	 * here. Failures are recorded as parser exception 5.
	 */
	private void getHardwareDetails(StorageObject obj) {
		try {
			String hardwareDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "hardware",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(hardwareDetails);
			if (hardwareDetails != null) {
				JSONArray arrObj = new JSONArray(hardwareDetails);
				PureStorageHardwareObject hardwareobj = new PureStorageHardwareObject(
						this.apiUtil.JSONArrayToList(arrObj));
				Iterator it;
				Iterator chassis;
				for (it = hardwareobj.controllerdetails.iterator(); it.hasNext();) {
					PureStorageHardwareObject.HardwareObject hwobj = (PureStorageHardwareObject.HardwareObject) it.next();
					ControllerComponent rcobj = this.controllerComponentMap
							.get(hwobj.name.toString());
					if (rcobj != null) {
						if (hwobj.serial != null) {
							rcobj.serialnumber = hwobj.serial.toString();
						}
						// Each port count is the size of the list returned for the controller, or
						// 0 when none is returned; a controller with 2 SAS, 4 Ethernet and 2 FC
						// ports gets no_ports = 8.
						rcobj.sas_ports = (hardwareobj.getSASportForController(hwobj.name.toString()) != null
								? hardwareobj.getSASportForController(hwobj.name.toString()).size() : 0);
						rcobj.ethernet_ports = (hardwareobj.getEthernetportForController(hwobj.name.toString()) != null
								? hardwareobj.getEthernetportForController(hwobj.name.toString()).size() : 0);
						rcobj.fc_ports = (hardwareobj.getFibreChannelportForController(hwobj.name.toString()) != null
								? hardwareobj.getFibreChannelportForController(hwobj.name.toString()).size() : 0);
						rcobj.no_ports = (rcobj.sas_ports + rcobj.ethernet_ports + rcobj.fc_ports);
					}
				}
				for (chassis = hardwareobj.chassisdetails.iterator(); chassis.hasNext();) {
					ChassisComponent chassisobj = new ChassisComponent();
					PureStorageHardwareObject.HardwareObject hwobj = (PureStorageHardwareObject.HardwareObject) chassis
							.next();
					// The serial number and model of the first (controller) chassis are also copied onto
					// the array.
					if (hwobj.serial != null) {
						String serialnumber = hwobj.serial.toString();
						if (hwobj == hardwareobj.chassisdetails.get(0))
							this.raidinfoobj.serialNumber = serialnumber;
						chassisobj.serialNumber = serialnumber;
					}
					if (hwobj.model != null) {
						String model = hwobj.model.toString();
						if (hwobj == hardwareobj.chassisdetails.get(0))
							this.raidinfoobj.model = model;
						chassisobj.model = model;
					}
					if (hwobj.name != null) {
						chassisobj.name = hwobj.name.toString();
					}
					if (hwobj.status != null) {
						chassisobj.status = hwobj.status.toString();
					}
					// Chassis ids are simply their names, registered under that name.
					chassisobj.id = chassisobj.name;
					obj.registerComponent(chassisobj.name, chassisobj);
				}

				// FC ports are only updated when getPortDetails already stored a port of that
				// name; they become type 4 under their controller and are registered again under
				// the name.
				for (Iterator<PureStorageHardwareObject.ControllerComponents> fcport = hardwareobj.fcComponentlist
						.iterator(); fcport.hasNext();) {
					PureStorageHardwareObject.ControllerComponents fcobj = fcport
							.next();
					PureStorageHardwareObject.HardwareObject hwobj = fcobj.obj;
					PortComponent portobj = this.portComponentMap.get(hwobj.name.toString());
					if (portobj != null) {
						if (hwobj.speed != null) {
							portobj.speed = hwobj.speed.toString();
						}
						if (fcobj.obj.status != null) {
							portobj.status = hwobj.status.toString();
						}
						portobj.type = 4L;
						portobj.parentName = fcobj.controllername;
						portobj.parentId = fcobj.controllername;
						portobj.parentComponentType = 1;
						obj.registerComponent(hwobj.name.toString(), portobj);
						this.portComponentMap.put(hwobj.name.toString(), portobj);
					}
				}
				// SAS ports are not listed by the 1.x port endpoint, so each becomes a new type 3
				// port under its controller, replacing any map entry of the same name.
				for (Iterator<PureStorageHardwareObject.ControllerComponents> sasport = hardwareobj.sasComponentlist
						.iterator(); sasport.hasNext();) {
					PureStorageHardwareObject.ControllerComponents sasobj = sasport
							.next();
					PortComponent portobj = new PortComponent();
					PureStorageHardwareObject.HardwareObject hwobj = sasobj.obj;
					if (hwobj.name != null) {
						portobj.name = hwobj.name.toString();
					}
					if (hwobj.speed != null) {
						portobj.speed = hwobj.speed.toString();
					}
					if (hwobj.status != null) {
						portobj.status = hwobj.status.toString();
					}
					portobj.type = 3L;
					portobj.parentName = sasobj.controllername;
					portobj.parentId = sasobj.controllername;
					portobj.parentComponentType = 1;
					obj.registerComponent(hwobj.name.toString(), portobj);
					this.portComponentMap.put(hwobj.name.toString(), portobj);
				}
				// Ethernet ports are likewise created here as type 2 ports under their controller.
				Iterator<PureStorageHardwareObject.ControllerComponents> ethernetport = hardwareobj.ethernetcomponentlist
						.iterator();
				while (ethernetport.hasNext()) {
					PureStorageHardwareObject.ControllerComponents ethernetobj = ethernetport
							.next();
					PortComponent portobj = new PortComponent();
					PureStorageHardwareObject.HardwareObject hwobj = ethernetobj.obj;
					if (hwobj.name != null) {
						portobj.name = hwobj.name.toString();
					}
					if (hwobj.speed != null) {
						portobj.speed = hwobj.speed.toString();
					}
					if (hwobj.status != null) {
						portobj.status = hwobj.status.toString();
					}
					portobj.type = 2L;
					portobj.parentName = ethernetobj.controllername;
					portobj.parentId = ethernetobj.controllername;
					portobj.parentComponentType = 1;
					obj.registerComponent(hwobj.name.toString(), portobj);
					this.portComponentMap.put(hwobj.name.toString(), portobj);
				}
				if (hardwareobj.drivelist != null) {
					Iterator<PureStorageHardwareObject.ChassisComponents> drivedetails = hardwareobj.drivelist
							.iterator();
					while (drivedetails.hasNext()) {
						PureStorageHardwareObject.ChassisComponents driveObj = drivedetails
								.next();
						PureStorageHardwareObject.HardwareObject hwobj = driveObj.obj;
						DiskComponent diskobj = this.diskComponentMap.get(hwobj.name.toString());
						if (diskobj != null) {
							if (driveObj.obj.serial != null) {
								diskobj.serialNumber = hwobj.serial.toString();
								// When a serial is known, it replaces the name-based id; the
								// online status is derived only in that case, using the same
								// mapping as the 2.x pass.
								diskobj.id = hwobj.serial.toString();
								if (hwobj.status != null) {
									String status = hwobj.status.toString();
									if (("ok".equals(status)) || ("degraded".equals(status))
											|| ("identifying".equals(status))) {
										diskobj.onlineStatus = "online";
									} else if (("critical".equals(status)) || ("device_off".equals(status))) {
										diskobj.onlineStatus = "offline";
									} else if (("not_installed".equals(status)) || ("unknown".equals(status))) {
										diskobj.onlineStatus = "spare";
									}
								}
							}
						}
					}
					// The drive count is the size of the hardware drive list, whether or not each
					// drive matched a stored disk.
					this.raidinfoobj.noOfDrives = ("" + hardwareobj.drivelist.size());
				}
				for (Iterator<PureStorageHardwareObject.ControllerComponents> fandetails = hardwareobj.coolingcomponentlist
						.iterator(); fandetails.hasNext();) {
					PureStorageHardwareObject.ControllerComponents fandata = fandetails
							.next();
					PureStorageHardwareObject.HardwareObject hwobj = fandata.obj;
					HardwareComponent fanobj = new HardwareComponent();
					fanobj.name = fandata.name;
					fanobj.parentName = fandata.controllername;
					// Fan ids are the parent controller name followed directly by the fan name,
					// with no separator.
					fanobj.id = (fanobj.parentName + fanobj.name);
					fanobj.parentId = fandata.controllername;
					fanobj.hardwareType = 2L;
					fanobj.parentComponentType = 1;

					if (hwobj.index != null) {
						fanobj.location = hwobj.index.toString();
					}
					if (hwobj.speed != null) {
						fanobj.currentValue = hwobj.speed.toString();
					}
					if (hwobj.status != null) {
						fanobj.status = hwobj.status.toString();
					}
					obj.registerComponent(fanobj.id, fanobj);
				}
				for (Iterator<PureStorageHardwareObject.ChassisComponents> powersupplydetails = hardwareobj.powermodulelist
						.iterator(); powersupplydetails.hasNext();) {
					PureStorageHardwareObject.ChassisComponents powersupplydata = powersupplydetails
							.next();
					HardwareComponent powersupplyobj = new HardwareComponent();
					PureStorageHardwareObject.HardwareObject hwobj = powersupplydata.obj;
					powersupplyobj.parentName = powersupplydata.parentName;
					powersupplyobj.parentId = powersupplydata.parentName;
					// Power supplies hang off a chassis (parent type 4) rather than a controller.
					powersupplyobj.parentComponentType = 4;

					if (hwobj.name != null) {
						powersupplyobj.name = hwobj.name.toString();
					}
					if (hwobj.status != null) {
						powersupplyobj.status = hwobj.status.toString();
					}
					if (hwobj.voltage != null) {
						powersupplyobj.currentValue = hwobj.voltage.toString();
					}
					powersupplyobj.id = (powersupplyobj.parentName + powersupplyobj.name);
					powersupplyobj.hardwareType = 3L;
					obj.registerComponent(powersupplyobj.id, powersupplyobj);
				}
				for (Iterator<PureStorageHardwareObject.ControllerComponents> temperaturedetails = hardwareobj.temperaturecomponentlist
						.iterator(); temperaturedetails.hasNext();) {
					PureStorageHardwareObject.ControllerComponents temperatureData = temperaturedetails
							.next();
					HardwareComponent temperatureObj = new HardwareComponent();
					PureStorageHardwareObject.HardwareObject hwobj = temperatureData.obj;
					temperatureObj.name = temperatureData.name;
					temperatureObj.parentId = temperatureData.controllername;
					temperatureObj.parentComponentType = 1;
					temperatureObj.parentName = temperatureData.controllername;
					// Temperature sensor ids follow the same controller-plus-name pattern as fans.
					temperatureObj.id = (temperatureObj.parentName + temperatureObj.name);
					temperatureObj.hardwareType = 4L;
					if (hwobj.index != null) {
						temperatureObj.location = hwobj.index.toString();
					}
					if (hwobj.status != null) {
						temperatureObj.status = hwobj.status.toString();
					}
					if (hwobj.temperature != null) {
						temperatureObj.currentValue = hwobj.temperature.toString();
					}
					obj.registerComponent(temperatureObj.id, temperatureObj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(5, e.getMessage());
		}
	}

	/**
	 * Registers each 1.x volume under its name, which is also its id, and stores it by name for
	 * getVolumeSpaceDetails; failures are recorded as parser exception 9.
	 */
	private void getVolumeDetails(StorageObject obj) {
		try {
			String volumeDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "volume",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(volumeDetails);
			if (volumeDetails != null) {
				JSONArray arrObj = new JSONArray(volumeDetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					VolumeComponent volumeobj = new VolumeComponent();
					volumeobj.id = this.storageApiUtil.getStringFromMap(map, "name");
					volumeobj.name = volumeobj.id;
					volumeobj.totalCapacity = this.storageApiUtil.getStringFromMap(map, "size");
					volumeobj.serialNumber = this.storageApiUtil.getStringFromMap(map, "serial");
					String creationTime = this.storageApiUtil.getStringFromMap(map, "created");
					if (creationTime != null) {
						// The creation time ends in 'Z' (UTC), is parsed as UTC and stored as epoch
						// milliseconds text.
						SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
						inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date date = inputFormat.parse(creationTime);
						volumeobj.creationTime = ("" + date.getTime());
					}

					obj.registerComponent(volumeobj.name, volumeobj);
					this.volComponentMap.put(volumeobj.name, volumeobj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(9, e.getMessage());
		}
	}

	/**
	 * Registers each 1.x volume snapshot with size, creation time and source volume as its parent
	 * of type 9; failures are recorded as parser exception 12.
	 */
	private void getVolumeSnapshotDetails(StorageObject obj) {
		try {
			String snapshotdetails = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "volume?snap=true", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			this.out.fine(snapshotdetails);
			if (snapshotdetails != null) {
				JSONArray arrObj = new JSONArray(snapshotdetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					SnapshotComponent snapobj = new SnapshotComponent();
					snapobj.size = this.storageApiUtil.getStringFromMap(map, "size");
					String creationTime = this.storageApiUtil.getStringFromMap(map, "created");
					if (creationTime != null) {
						SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
						inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date date = inputFormat.parse(creationTime);
						snapobj.creationTime = ("" + date.getTime());
					}
					snapobj.name = this.storageApiUtil.getStringFromMap(map, "name");
					// The id joins serial and name, but the component is registered under the name
					// alone.
					snapobj.id = (this.storageApiUtil.getStringFromMap(map, "serial") + snapobj.name);
					snapobj.parentName = this.storageApiUtil.getStringFromMap(map, "source");
					snapobj.parentComponentType = 9;
					snapobj.parentId = snapobj.parentName;
					snapobj.serialNumber = this.storageApiUtil.getStringFromMap(map, "serial");
					obj.registerComponent(snapobj.name, snapobj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(12, e.getMessage());
		}
	}

	/**
	 * Adds used and free capacity to 1.x volumes already stored by getVolumeDetails; rows for
	 * unknown names are skipped.
	 */
	private void getVolumeSpaceDetails(StorageObject obj) {
		try {
			String volumespacedetails = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "volume?space=true", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			this.out.fine(volumespacedetails);
			if (volumespacedetails != null) {
				JSONArray arrObj = new JSONArray(volumespacedetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					VolumeComponent volumeobj = this.volComponentMap
							.get(this.storageApiUtil.getStringFromMap(map, "name"));
					if (volumeobj != null) {
						volumeobj.usedCapacity = this.storageApiUtil.getStringFromMap(map, "total");
						// Free capacity is size minus total used, for example 1073741824 -
						// 268435456 = "805306368"; a missing value throws and ends the pass.
						volumeobj.freeCapacity = ("" + (Long.parseLong(this.storageApiUtil.getStringFromMap(map, "size"))
								- Long.parseLong(this.storageApiUtil.getStringFromMap(map, "total"))));
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(9, e.getMessage());
		}
	}

	/**
	 * Registers each 1.x port under its name with WWN and IQN; every port starts as type 4, and
	 * the hardware pass refines FC ports and creates SAS and Ethernet ports separately.
	 */
	private void getPortDetails(StorageObject obj) {
		try {
			String portdetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "port",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(portdetails);
			if (portdetails != null) {
				JSONArray arrObj = new JSONArray(portdetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					PortComponent portobj = new PortComponent();
					portobj.name = this.storageApiUtil.getStringFromMap(map, "name");
					portobj.wwn = this.storageApiUtil.getStringFromMap(map, "wwn");
					portobj.iqn = this.storageApiUtil.getStringFromMap(map, "iqn");
					portobj.type = 4L;
					obj.registerComponent(portobj.name, portobj);
					this.portComponentMap.put(portobj.name, portobj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(2, e.getMessage());
		}
	}

	/**
	 * Registers each 1.x initiator-to-target connection with host and port identifiers; the target
	 * port name comes straight from the "target" field.
	 */
	private void getPortInitiatorDetails(StorageObject obj) {
		try {
			String portinitiatordetails = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "port?initiators=true", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			this.out.fine(portinitiatordetails);
			if (portinitiatordetails != null) {
				JSONArray arrObj = new JSONArray(portinitiatordetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					PortConnectionComponent portobj = new PortConnectionComponent();
					portobj.portName = this.storageApiUtil.getStringFromMap(map, "target");
					portobj.hostiqn = this.storageApiUtil.getStringFromMap(map, "iqn");
					portobj.port_iqn = this.storageApiUtil.getStringFromMap(map, "target_iqn");
					portobj.port_wwn = this.storageApiUtil.getStringFromMap(map, "target_wwn");
					portobj.hostwwn = this.storageApiUtil.getStringFromMap(map, "wwn");
					portobj.portal = this.storageApiUtil.getStringFromMap(map, "portal");
					// The connection id is hostWWN_portWWN, or hostIQN_portal when the WWN is JSON null ("null").
					portobj.id = ("null".equals(portobj.hostwwn) ? portobj.hostiqn + "_" + portobj.portal : portobj.hostwwn + "_" + portobj.port_wwn);
					obj.registerComponent(portobj.id, portobj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(2, e.getMessage());
		}
	}

	/**
	 * Registers each 1.x volume group under its name and stores it for getVolumeGroupSpaceDetails;
	 * the volume count is the length of its "volumes" list, or 0 when that list is absent.
	 */
	private void getVolumeGroupDetails(StorageObject obj) {
		try {
			String vGroupDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "vgroup",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(vGroupDetails);
			if (vGroupDetails != null) {
				JSONArray arrObj = new JSONArray(vGroupDetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					VolumeGroupComponent vgObj = new VolumeGroupComponent();
					vgObj.name = this.storageApiUtil.getStringFromMap(map, "name");
					List volumes = this.storageApiUtil.getListFromMap(map, "volumes");
					vgObj.noOfVolumes = (volumes == null ? 0 : volumes.size());
					// The id joins the array name and group name, so raidinfoobj must already be
					// set by getArrayDetails.
					vgObj.id = (this.raidinfoobj.name + "_" + vgObj.name);
					obj.registerComponent(vgObj.name, vgObj);
					this.vgComponentMap.put(vgObj.name, vgObj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(11, e.getMessage());
		}
	}

	/**
	 * Adds size and used space to 1.x volume groups already stored; rows for unknown names are
	 * skipped.
	 */
	private void getVolumeGroupSpaceDetails(StorageObject obj) {
		try {
			String vgroupSpace = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "vgroup?space=true",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(vgroupSpace);
			if (vgroupSpace != null) {
				JSONArray arrObj = new JSONArray(vgroupSpace);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					VolumeGroupComponent vgObj = this.vgComponentMap
							.get(this.storageApiUtil.getStringFromMap(map, "name"));
					if (vgObj != null) {
						vgObj.size = this.storageApiUtil.getStringFromMap(map, "size");
						vgObj.usedspace = this.storageApiUtil.getStringFromMap(map, "total");
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(11, e.getMessage());
		}
	}

	/**
	 * Splits the 1.x drive list by name: any name containing "NVB" becomes a memory component,
	 * which is registered but not stored in a map, and every other entry becomes a disk stored by
	 * name for getHardwareDetails.
	 */
	private void getDriveDetails(StorageObject obj) {
		try {
			String driveDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "drive",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(driveDetails);
			if (driveDetails != null) {
				JSONArray arrObj = new JSONArray(driveDetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					DiskComponent diskobj = new DiskComponent();
					diskobj.name = this.storageApiUtil.getStringFromMap(map, "name");
					if (diskobj.name.contains("NVB")) {
						MemoryComponent memoryobj = new MemoryComponent();
						memoryobj.name = diskobj.name;
						memoryobj.capacity = this.storageApiUtil.getStringFromMap(map, "capacity");
						memoryobj.type = this.storageApiUtil.getStringFromMap(map, "type");
						memoryobj.status = this.storageApiUtil.getStringFromMap(map, "status");
						obj.registerComponent(diskobj.name, memoryobj);
					} else {
						diskobj.healthStatus = this.storageApiUtil.getStringFromMap(map, "status");
						diskobj.diskType = this.storageApiUtil.getStringFromMap(map, "type");
						// Disk ids join the array name and drive name, so raidinfoobj must already
						// be set.
						diskobj.id = (this.raidinfoobj.name + "_" + diskobj.name);
						diskobj.rawCapacity = this.storageApiUtil.getStringFromMap(map, "capacity");
						obj.registerComponent(diskobj.name, diskobj);
						this.diskComponentMap.put(diskobj.name, diskobj);
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(7, e.getMessage());
		}
	}

	/**
	 * Registers one host component per host-volume connection from the 1.x host list, with WWN or
	 * IQN, LUN, host group and target ports; the attached volume is the parent, of type 9.
	 */
	private void getHostDetails(StorageObject obj) {
		try {
			String hostdetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "host?all=true",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(hostdetails);
			if (hostdetails != null) {
				JSONArray arrObj = new JSONArray(hostdetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					HostComponent hostobj = new HostComponent();
					hostobj.host_wwn = this.storageApiUtil.getStringFromMap(map, "host_wwn");
					hostobj.host_iqn = this.storageApiUtil.getStringFromMap(map, "host_iqn");
					hostobj.name = this.storageApiUtil.getStringFromMap(map, "name");
					hostobj.parentName = this.storageApiUtil.getStringFromMap(map, "vol");
					hostobj.parentComponentType = 9;
					// The host id combines the array name, the attached volume and the host WWN, or the IQN when
					// the WWN is JSON null ("null"). One host appears once per volume it is connected to.
					String hostKey = hostobj.parentName + ("null".equals(hostobj.host_wwn) ? hostobj.host_iqn : hostobj.host_wwn);
					hostobj.id = (this.raidinfoobj.name + "_" + hostKey);
					hostobj.lun = this.storageApiUtil.getStringFromMap(map, "lun");
					hostobj.hostGroup = this.storageApiUtil.getStringFromMap(map, "hgroup");
					// Target ports arrive as a JSON array and are re-parsed from their string form
					// into a String array.
					Object portarraystring = map.get("target_port");
					if (portarraystring != null) {
						List portlist = this.apiUtil.JSONArrayToList(new JSONArray(portarraystring.toString()));
						hostobj.target_port = ((String[]) portlist.toArray(new String[portlist.size()]));
					}
					// Registered under the volume-plus-WWN key, not under the array-prefixed id.
					obj.registerComponent(hostKey, hostobj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(6, e.getMessage());
		}
	}

	/**
	 * Registers each 1.x host group under its name with its member host list and stores it for
	 * getHostGroupSpaceDetails.
	 */
	private void getHostGroupDetails(StorageObject obj) {
		try {
			String hostgroupdetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "hgroup",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			this.out.fine(hostgroupdetails);
			if (hostgroupdetails != null) {
				JSONArray arrObj = new JSONArray(hostgroupdetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					HostGroupComponent hostgroupobj = new HostGroupComponent();
					hostgroupobj.id = (this.raidinfoobj.name + "_" + this.storageApiUtil.getStringFromMap(map, "name"));
					hostgroupobj.name = this.storageApiUtil.getStringFromMap(map, "name");
					// The member hosts are parsed from the string form of the "hosts" field as a
					// JSON array.
					hostgroupobj.hostlist = this.apiUtil
							.JSONArrayToList(new JSONArray(this.storageApiUtil.getStringFromMap(map, "hosts")));
					obj.registerComponent(hostgroupobj.name, hostgroupobj);
					this.hgComponentMap.put(hostgroupobj.name, hostgroupobj);
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(6, e.getMessage());
		}
	}

	/**
	 * Adds used space to 1.x host groups already stored by getHostGroupDetails; rows for unknown
	 * names are skipped.
	 */
	private void getHostGroupSpaceDetails(StorageObject obj) {
		try {
			String hostgroupspacedetails = this.storageApiUtil.sendGET(
					this.builder.url + this.builder.urlPrefix + "hgroup?space=true", this.builder.requestHeader,
					this.builder.timeout, this.builder.localContext, true);
			this.out.fine(hostgroupspacedetails);
			if (hostgroupspacedetails != null) {
				JSONArray arrObj = new JSONArray(hostgroupspacedetails);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					HostGroupComponent hostgroupobj = this.hgComponentMap
							.get(this.storageApiUtil.getStringFromMap(map, "name"));
					if (hostgroupobj != null) {
						hostgroupobj.totalusedSpace = this.storageApiUtil.getStringFromMap(map, "total");
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addParserException(13, e.getMessage());
		}
	}

	/**
	 * Fetches one performance endpoint and returns its rows: on 1.x the whole reply array, on 2.x
	 * the reply's "items" list. Returns an empty list when the request returns nothing or fails,
	 * and records failures as monitor exceptions.
	 */
	private List getMonitorsDetails(String command) {
		List dataObj = new ArrayList();
		try {
			String arraymonitor = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + command,
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (arraymonitor == null) {
				return dataObj;
			}
			if (this.builder.urlPrefix.contains("/1.")) {

				JSONArray arrObj = new JSONArray(arraymonitor);
				return this.apiUtil.JSONArrayToList(arrObj);
			}
			Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(arraymonitor));
			if (responseMap == null) {
				return dataObj;
			}
			dataObj = this.storageApiUtil.getListFromMap(responseMap, "items");
			return dataObj;
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
		return dataObj;
	}

	/**
	 * Like getMonitorsDetails but keeps only the aggregate rows: on 1.x the rows named "(total)",
	 * on 2.x the reply's "total" list. Returns an empty list on a null reply or failure.
	 */
	private List getTotalAvgMonitorstDetails(String command) {
		List toreturn = new ArrayList();
		try {
			String arraymonitor = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + command,
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			if (arraymonitor == null) {
				return toreturn;
			}
			if (this.builder.urlPrefix.contains("/1.")) {
				JSONArray arrObj = new JSONArray(arraymonitor);
				toreturn = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < toreturn.size(); i++) {
					Map map = this.storageApiUtil.getMapFromList(toreturn, i);
					String name = this.storageApiUtil.getStringFromMap(map, "name");
					if (!"(total)".equals(name)) {
						// The index steps back after each removal so the row shifted into this
						// slot is checked next. For rows [a, (total), b]: a is removed, (total)
						// moves to index 0 and is kept, then b is removed, leaving [(total)].
						toreturn.remove(i);
						i--;
					}
				}
				return toreturn;
			}
			Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(arraymonitor));
			if (responseMap == null) {
				return toreturn;
			}
			toreturn = this.storageApiUtil.getListFromMap(responseMap, "total");
			return toreturn;
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
		return toreturn;
	}

	/**
	 * Produces one sample per polled monitor name, appending all of them to one list. Each item
	 * has its own try block, so a failure on one monitor is recorded and the rest still run;
	 * cached responses are shared across monitors of the same call.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
		Iterator iter = pd.iterator();
		List<StorageDataCollectionObject> sdcoList = new ArrayList();
		while (iter.hasNext()) {
			try {
				PolledData polledData = (PolledData) iter.next();
				String monitor = polledData.getName();
				monitordetails(monitor, sdcoList);
			} catch (Exception e) {
				this.out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return sdcoList;
	}

	/**
	 * Dispatches a monitor name to its data source. Reads/sec and Writes/sec read one field per
	 * row; Latency and Throughput combine two fields through the boolean parserequest. Unknown
	 * names fall through and leave the list unchanged.
	 */
	private List<StorageDataCollectionObject> monitordetails(String monitor,
			List<StorageDataCollectionObject> sdcoList) {
		switch (monitor) {
		case "Raid Reads/sec": {
			List data = getArraydataCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "Raid Writes/sec": {
			List data = getArraydataCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "Raid Latency": {
			List data = getArraydataCollectionDetails();
			// Flags are (throughput, latency): this call asks for latency, the Throughput cases
			// below pass (true, false).
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "Storage Throughput": {
			List data = getArraydataCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "Volume_Reads/sec": {
			List data = getVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "Volume_Writes/sec": {
			List data = getVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "Volume_Latency": {
			List data = getVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "Volume_Throughput": {
			List data = getVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "Total_Volume_Reads/sec": {
			List data = getTotalVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "Total_Volume_Writes/sec": {
			List data = getTotalVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "Total_Volume_Latency": {
			List data = getTotalVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "Total_Volume_Throughput": {
			List data = getTotalVolumedataCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "VolumeGroup_Reads/sec": {
			List data = getVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "VolumeGroup_Writes/sec": {
			List data = getVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "VolumeGroup_Latency": {
			List data = getVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "VolumeGroup_Throughput": {
			List data = getVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "Total_VolumeGroup_Reads/sec": {
			List data = getTotalVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "Total_VolumeGroup_Writes/sec": {
			List data = getTotalVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "Total_VolumeGroup_Latency": {
			List data = getTotalVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "Total_VolumeGroup_Throughput": {
			List data = getTotalVolumeGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "HostGroup_Writes/sec": {
			List data = getHostGroupCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "HostGroup_Reads/sec": {
			List data = getHostGroupCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "HostGroup_Latency": {
			List data = getHostGroupCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "HostGroup_Throughput": {
			List data = getHostGroupCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "Total_HostGroup_Writes/sec": {
			List data = getTotalHostGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "Total_HostGroup_Reads/sec": {
			List data = getTotalHostGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "Total_HostGroup_Latency": {
			List data = getTotalHostGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "Total_HostGroup_Throughput": {
			List data = getTotalHostGroupdataCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "Host_Writes/sec": {
			List data = getHostCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "Host_Reads/sec": {
			List data = getHostCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "Host_Latency": {
			List data = getHostCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "Host_Throughput": {
			List data = getHostCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		case "Total_Host_Writes/sec": {
			List data = getTotalHostCollectionDetails();
			parserequest(data, monitor, sdcoList, "writes_per_sec");
			return sdcoList;
		}
		case "Total_Host_Reads/sec": {
			List data = getTotalHostCollectionDetails();
			parserequest(data, monitor, sdcoList, "reads_per_sec");
			return sdcoList;
		}
		case "Total_Host_Latency": {
			List data = getTotalHostCollectionDetails();
			parserequest(data, monitor, sdcoList, false, true);
			return sdcoList;
		}
		case "Total_Host_Throughput": {
			List data = getTotalHostCollectionDetails();
			parserequest(data, monitor, sdcoList, true, false);
			return sdcoList;
		}
		// Utilization is computed from fresh space data each time; it uses none of the performance
		// caches.
		case "Volume_Utilization":
			getVolumeutilizationDetails(sdcoList, monitor);
			return sdcoList;
		case "VolumeGroup_Utilization":
			getVolumeGrouputilizationDetails(sdcoList, monitor);
			return sdcoList;
		case "Storage_Controller_Status":
		case "Storage_Chassis_Status":
		case "Storage_Port_Status":
		case "Storage_Fan_Status":
		case "Storage_Powersupply_Status":
		case "Storage_Temperature_Sensor_Status":
		case "Storage_DISK_Status":
		case "Storage_Memory_Status":
		case "Storage_Temperature_Sensor_Value":
		case "Storage_Fan_RPM":
		case "Storage_FC_PORT_Status":
		case "Storage_Ethernet_Port_Status":
		case "Storage_NVRAM_Status":
		case "Storage_Voltage_Sensor_Value":
		case "Storage_Power_Supply_Voltage":
			// On 1.x each status monitor sends its own request through parseStatusMonitors; on 2.x
			// one hardware request serves every status monitor, and a monitor without an entry in
			// hardwareData adds nothing.
			if (this.builder.urlPrefix.contains("/1.")) {
				parseStatusMonitors(sdcoList, monitor);
			} else {
				getHardwareData();
				if (!this.hardwareData.isEmpty() && this.hardwareData.containsKey(monitor))
					sdcoList.add(this.hardwareData.get(monitor));
			}
			return sdcoList;
		case "EthernetPort_RX":
		case "EthernetPort_TX":
		case "FCPort_RX":
		case "FCPort_TX": {
			// One network-interface request serves all four port monitors; nothing is added if
			// that request produced no data.
			getPortStats();
			if (!portData.isEmpty() && this.portData.containsKey(monitor)) {
				sdcoList.add(this.portData.get(monitor));
			}
			return sdcoList;
		}
		case "Array_Bytes_Per_Operation":
		case "Array_Bytes_Per_Write":
		case "Array_Bytes_Per_Read":
		case "Array_Write_Bytes_Per_Second":
		case "Array_Read_Bytes_Per_Second": {
			// perfCommand records which performance endpoints were already requested, so the five
			// monitors of a group cost one call. If the call failed, perfData holds no entry for the
			// monitor and nothing is added to the results.
			if (!this.perfCommand.contains("arrays")) {
				getPerfStats("arrays", Arrays.asList("Array_Read_Bytes_Per_Second", "Array_Write_Bytes_Per_Second",
						"Array_Bytes_Per_Read", "Array_Bytes_Per_Write", "Array_Bytes_Per_Operation"));
			}
			if (this.perfData.containsKey(monitor))
				sdcoList.add(this.perfData.get(monitor));
			return sdcoList;
		}
		case "Host_Bytes_Per_Operation":
		case "Host_Bytes_Per_Write":
		case "Host_Bytes_Per_Read":
		case "Host_Write_Bytes_Per_Second":
		case "Host_Read_Bytes_Per_Second": {
			if (!this.perfCommand.contains("hosts")) {
				getPerfStats("hosts", Arrays.asList("Host_Read_Bytes_Per_Second", "Host_Write_Bytes_Per_Second",
						"Host_Bytes_Per_Read", "Host_Bytes_Per_Write", "Host_Bytes_Per_Operation"));
			}
			if (this.perfData.containsKey(monitor))
				sdcoList.add(this.perfData.get(monitor));
			return sdcoList;
		}
		case "HostGroup_Bytes_Per_Operation":
		case "HostGroup_Bytes_Per_Write":
		case "HostGroup_Bytes_Per_Read":
		case "HostGroup_Write_Bytes_Per_Second":
		case "HostGroup_Read_Bytes_Per_Second": {
			if (!this.perfCommand.contains("host-groups")) {
				getPerfStats("host-groups", Arrays.asList("HostGroup_Read_Bytes_Per_Second",
						"HostGroup_Write_Bytes_Per_Second", "HostGroup_Bytes_Per_Read", "HostGroup_Bytes_Per_Write",
						"HostGroup_Bytes_Per_Operation"));
			}
			if (this.perfData.containsKey(monitor))
				sdcoList.add(this.perfData.get(monitor));
			return sdcoList;
		}
		case "Volume_Bytes_Per_Operation":
		case "Volume_Bytes_Per_Write":
		case "Volume_Bytes_Per_Read":
		case "Volume_Write_Bytes_Per_Second":
		case "Volume_Read_Bytes_Per_Second": {
			if (!this.perfCommand.contains("volumes")) {
				getPerfStats("volumes", Arrays.asList("Volume_Read_Bytes_Per_Second",
						"Volume_Write_Bytes_Per_Second", "Volume_Bytes_Per_Read", "Volume_Bytes_Per_Write",
						"Volume_Bytes_Per_Operation"));
			}
			if (this.perfData.containsKey(monitor))
				sdcoList.add(this.perfData.get(monitor));
			return sdcoList;
		}
		case "VolumeGroup_Bytes_Per_Operation":
		case "VolumeGroup_Bytes_Per_Write":
		case "VolumeGroup_Bytes_Per_Read":
		case "VolumeGroup_Write_Bytes_Per_Second":
		case "VolumeGroup_Read_Bytes_Per_Second": {
			if (!this.perfCommand.contains("volume-groups")) {
				getPerfStats("volume-groups", Arrays.asList("VolumeGroup_Read_Bytes_Per_Second",
						"VolumeGroup_Write_Bytes_Per_Second", "VolumeGroup_Bytes_Per_Read",
						"VolumeGroup_Bytes_Per_Write", "VolumeGroup_Bytes_Per_Operation"));
			}
			if (this.perfData.containsKey(monitor))
				sdcoList.add(this.perfData.get(monitor));
			return sdcoList;
		}
		}

		return sdcoList;
	}

	/**
	 * Builds one 1.x sample for a hardware monitor: each row of the mapped endpoint contributes
	 * its status, or its temperature, fan speed or voltage for the three value monitors, when
	 * hardwareNameCheck accepts the row's name. Failures are recorded as monitor exceptions.
	 */
	private void parseStatusMonitors(List<StorageDataCollectionObject> sdcoList, String monitor) {
		try {
			StorageDataCollectionObject monitorData = null;
			// The three value monitors use the one-argument constructor; status monitors pass
			// false as the second argument.
			if ((monitor.equals("Storage_Temperature_Sensor_Value")) || (monitor.equals("Storage_Fan_RPM"))
					|| (monitor.equals("Storage_Power_Supply_Voltage"))) {
				monitorData = new StorageDataCollectionObject(monitor);
			} else {
				monitorData = new StorageDataCollectionObject(monitor, false);
			}
			// Monitors without an endpoint in monitorCommands, such as Storage_FC_PORT_Status,
			// return here and add no sample.
			if (!monitorCommands.containsKey(monitor)) {
				return;
			}

			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + monitorCommands.get(monitor),
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);

			this.out.fine(response);
			if (response != null) {
				JSONArray arrObj = new JSONArray(response);
				List tempArray = this.apiUtil.JSONArrayToList(arrObj);
				for (int i = 0; i < arrObj.length(); i++) {
					Map map = this.storageApiUtil.getMapFromList(tempArray, i);
					String name = this.storageApiUtil.getStringFromMap(map, "name");
					String value = this.storageApiUtil.getStringFromMap(map, "status");

					if (monitor.equals("Storage_Temperature_Sensor_Value"))
						value = this.storageApiUtil.getStringFromMap(map, "temperature");
					else if (monitor.equals("Storage_Fan_RPM"))
						value = this.storageApiUtil.getStringFromMap(map, "speed");
					else if (monitor.equals("Storage_Power_Supply_Voltage")) {
						value = this.storageApiUtil.getStringFromMap(map, "voltage");
					}
					if (hardwareNameCheck(monitor, name)) {
						monitorData.addMapToList(name, value);
					}
				}
				// The sample is added even when no row passed the name check, in which case it
				// holds no entries.
				sdcoList.add(monitorData);
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
	}

	/**
	 * Decides whether a hardware row belongs to a monitor by the prefix of its name. Monitors
	 * whose endpoint is not "hardware" accept every row. One-part names match chassis (CH) or
	 * controller (CT); two-part names are judged by the part after the dot, so "CH0.BAY3" counts
	 * for Storage_DISK_Status and "CT0.FAN1" for the fan monitors. Names with three or more parts
	 * never match.
	 */
	private boolean hardwareNameCheck(String monitor, String name) {
		if (!monitorCommands.get(monitor).equals("hardware")) {
			return true;
		}
		String hardwareName = null;

		String[] componentName = name.split("\\.");
		if (componentName.length == 1) {
			hardwareName = componentName[0];
			if ((monitor.equals("Storage_Chassis_Status")) & hardwareName.startsWith("CH")) {
				return true;
			}
			if ((monitor.equals("Storage_Controller_Status")) & hardwareName.startsWith("CT")) {
				return true;
			}
		} else if (componentName.length == 2) {
			hardwareName = componentName[1];
			if ((monitor.equals("Storage_Port_Status")) && ((hardwareName.startsWith("ETH")) || (hardwareName.startsWith("FC"))
					|| (hardwareName.startsWith("IB")) || (hardwareName.startsWith("SAS")))) {
				return true;
			}

			if (((monitor.equals("Storage_Fan_Status")) || (monitor.equals("Storage_Fan_RPM")))
					&& (hardwareName.startsWith("FAN"))) {
				return true;
			}
			if (((monitor.equals("Storage_Temperature_Sensor_Status")) || (monitor.equals("Storage_Temperature_Sensor_Value")))
					&& (hardwareName.startsWith("TMP"))) {
				return true;
			}

			if (((monitor.equals("Storage_Powersupply_Status")) || (monitor.equals("Storage_Power_Supply_Voltage")))
					&& (hardwareName.startsWith("PWR"))) {
				return true;
			}

			if ((monitor.equals("Storage_DISK_Status")) && (hardwareName.startsWith("BAY"))) {
				return true;
			}
			if ((monitor.equals("Storage_Memory_Status")) && (hardwareName.startsWith("NVB"))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reports percent used for each volume as used times 100 divided by total; for example 250
	 * used of 1000 gives 25.0. Doubles are used, so a total of 0 yields Infinity or NaN rather
	 * than an exception.
	 */
	private void getVolumeutilizationDetails(List<StorageDataCollectionObject> sdcoList,
			String monitor) {
		try {
			StorageDataCollectionObject dataobj = new StorageDataCollectionObject(monitor);
			String volumespacedetails = null;
			if (this.builder.urlPrefix.contains("/1.")) {
				volumespacedetails = this.storageApiUtil.sendGET(
						this.builder.url + this.builder.urlPrefix + "volume?space=true", this.builder.requestHeader,
						this.builder.timeout, this.builder.localContext, true);
				if (volumespacedetails != null) {
					JSONArray arrObj = new JSONArray(volumespacedetails);
					List tempArray = this.apiUtil.JSONArrayToList(arrObj);
					for (int i = 0; i < arrObj.length(); i++) {
						Map map = this.storageApiUtil.getMapFromList(tempArray, i);
						String usedcapacity = this.storageApiUtil.getStringFromMap(map, "total");
						String totalcapacity = this.storageApiUtil.getStringFromMap(map, "size");
						// On 1.x, volumes missing either figure are left out of the sample.
						if ((usedcapacity != null) && (totalcapacity != null)) {
							dataobj.addMapToList(this.storageApiUtil.getStringFromMap(map, "name"), Double.valueOf(
									Double.parseDouble(usedcapacity) * 100.0D / Double.parseDouble(totalcapacity)));
						}
					}
					sdcoList.add(dataobj);
				}
			} else {
				volumespacedetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "volumes",
						this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);

				if ((volumespacedetails != null) && (!volumespacedetails.isEmpty())) {
					Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(volumespacedetails));
					if (responseMap != null) {
						List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
						if (itemList != null) {
							for (int i = 0; i < itemList.size(); i++) {
								Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
								String name = this.storageApiUtil.getStringFromMap(itemMap, "name");
								Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
								String totalCapacity = this.storageApiUtil.getStringFromMap(spaceMap, "total_provisioned");

								// On 2.x, volumes without a provisioned size are left out; used
								// space is the first of total_used, total_physical and
								// used_provisioned that is present, and a volume with none of them
								// reports 0.
								if (totalCapacity != null) {
									if ((spaceMap.containsKey("total_used"))
											&& (spaceMap.get("total_used") != null)) {
										dataobj.addMapToList(name, Double.valueOf(Double.parseDouble(
												this.storageApiUtil.getStringFromMap(spaceMap, "total_used"))
												* 100.0D / Double.parseDouble(totalCapacity)));
									} else if ((spaceMap.containsKey("total_physical"))
											&& (spaceMap.get("total_physical") != null)) {
										dataobj.addMapToList(name, Double.valueOf(Double.parseDouble(
												this.storageApiUtil.getStringFromMap(spaceMap, "total_physical"))
												* 100.0D / Double.parseDouble(totalCapacity)));
									} else if ((spaceMap.containsKey("used_provisioned"))
											&& (spaceMap.get("used_provisioned") != null)) {
										dataobj.addMapToList(name, Double.valueOf(Double.parseDouble(
												this.storageApiUtil.getStringFromMap(spaceMap, "used_provisioned"))
												* 100.0D / Double.parseDouble(totalCapacity)));
									} else {
										dataobj.addMapToList(name, Integer.valueOf(0));
									}
								}

							}
							sdcoList.add(dataobj);
						}
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
	}

	/**
	 * Reports percent used per volume group. Missing values, or the string "null", report 0
	 * instead of being left out. The 2.x branch reads the volume-groups endpoint.
	 */
	private void getVolumeGrouputilizationDetails(List<StorageDataCollectionObject> sdcoList,
			String monitor) {
		try {
			StorageDataCollectionObject dataobj = new StorageDataCollectionObject(monitor);
			if (this.builder.urlPrefix.contains("/1.")) {
				String vgroupSpace = this.storageApiUtil.sendGET(
						this.builder.url + this.builder.urlPrefix + "vgroup?space=true", this.builder.requestHeader,
						this.builder.timeout, this.builder.localContext, true);
				if (vgroupSpace != null) {
					JSONArray arrObj = new JSONArray(vgroupSpace);
					List tempArray = this.apiUtil.JSONArrayToList(arrObj);
					for (int i = 0; i < arrObj.length(); i++) {
						Map map = this.storageApiUtil.getMapFromList(tempArray, i);
						String usedcapacity = this.storageApiUtil.getStringFromMap(map, "total");
						String totalcapacity = this.storageApiUtil.getStringFromMap(map, "size");
						if ((usedcapacity != null) && (totalcapacity != null) && (!usedcapacity.equals("null"))
								&& (!totalcapacity.equals("null"))) {
							dataobj.addMapToList(this.storageApiUtil.getStringFromMap(map, "name"), Double.valueOf(
									Double.parseDouble(usedcapacity) * 100.0D / Double.parseDouble(totalcapacity)));
						} else
							dataobj.addMapToList(this.storageApiUtil.getStringFromMap(map, "name"), Integer.valueOf(0));
					}
					sdcoList.add(dataobj);
				}
			} else {
				String vgroupSpace = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "volume-groups",
						this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
				if (vgroupSpace != null) {
					Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(vgroupSpace));
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							String name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							Map spaceMap = this.storageApiUtil.getMapFromMap(itemMap, "space");
							String totalUsed = this.storageApiUtil.getStringFromMap(spaceMap, "total_used");
							if (totalUsed == null)
								totalUsed = this.storageApiUtil.getStringFromMap(spaceMap, "total_physical");
							if (totalUsed == null) {
								totalUsed = this.storageApiUtil.getStringFromMap(spaceMap, "used_provisioned");
							}
							String totalSpace = this.storageApiUtil.getStringFromMap(spaceMap, "total_provisioned");
							if ((totalUsed != null) && (totalSpace != null) && (!totalUsed.equals("null"))
									&& (!totalSpace.equals("null"))) {
								dataobj.addMapToList(name, Double.valueOf(Double.parseDouble(totalUsed) * 100.0D
										/ Double.parseDouble(totalSpace)));
							} else
								dataobj.addMapToList(name, Integer.valueOf(0));
						}
						sdcoList.add(dataobj);
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
	}

	/**
	 * Builds one sample from a single numeric field of each row. Rows without a name are skipped;
	 * rows named "(total)" or the text "null" are stored under the monitor's own name, all others
	 * under the row name.
	 */
	private List<StorageDataCollectionObject> parserequest(List data, String monitor,
			List<StorageDataCollectionObject> sdcoList, String operationName) {
		StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
		try {
			for (int i = 0; i < data.size(); i++) {
				Map map = this.storageApiUtil.getMapFromList(data, i);
				// A row missing the field throws here, and because the sample is only added after
				// the loop, the whole monitor then yields no sample.
				String value = map.get(operationName).toString();
				double instancevalue = Double.parseDouble(value);
				String name = this.storageApiUtil.getStringFromMap(map, "name");
				if ((name == null) || (!name.equals("null")))
					if (name == null) {
						continue;
					}
				if (name.equals("null")) {
					obj.addMapToList(monitor, Double.valueOf(instancevalue));
				} else if (!"(total)".equals(name)) {
					obj.addMapToList(name, Double.valueOf(instancevalue));
				} else
					obj.addMapToList(monitor, Double.valueOf(instancevalue));
			}
			sdcoList.add(obj);
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
		return sdcoList;
	}

	/**
	 * Builds one sample whose value per row combines two fields: throughput adds reads and writes
	 * per second, latency adds the read and write microseconds per operation and divides by 1000
	 * to get milliseconds. Name handling matches the other overload.
	 */
	private List<StorageDataCollectionObject> parserequest(List data, String monitor,
			List<StorageDataCollectionObject> sdcoList, boolean isthroughput, boolean islatency) {
		StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
		try {
			double instancevalue = 0.0D;
			for (int i = 0; i < data.size(); i++) {
				Map map = this.storageApiUtil.getMapFromList(data, i);
				if (isthroughput) {
					String readvalue = this.storageApiUtil.getStringFromMap(map, "reads_per_sec");
					String writevalue = this.storageApiUtil.getStringFromMap(map, "writes_per_sec");
					// Example: 120 reads plus 80 writes per second give 200.0.
					instancevalue = Double.parseDouble(writevalue) + Double.parseDouble(readvalue);
				} else if (islatency) {
					String readvalue = this.storageApiUtil.getStringFromMap(map, "usec_per_read_op");
					String writevalue = this.storageApiUtil.getStringFromMap(map, "usec_per_write_op");
					// Example: 500 microseconds per read plus 300 per write give 800 / 1000 = 0.8.
					instancevalue = (Double.parseDouble(writevalue) + Double.parseDouble(readvalue)) / 1000.0D;
				}
				String name = this.storageApiUtil.getStringFromMap(map, "name");
				if ((name == null) || (!name.equals("null")))
					if (name == null) {
						continue;
					}
				if (name.equals("null"))
					obj.addMapToList(monitor, Double.valueOf(instancevalue));
				else if (!"(total)".equals(name)) {
					// Named rows pass through US-locale NumberFormat parsing of the value's text,
					// which yields a Long for whole values, so 200.0 is stored as 200, while 0.8
					// stays a Double.
					obj.addMapToList(name, NumberFormat.getNumberInstance(Locale.US).parse(instancevalue+""));
				} else {
					obj.addMapToList(monitor, Double.valueOf(instancevalue));
				}
			}
			sdcoList.add(obj);
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
		return sdcoList;
	}

	/**
	 * The getters below return their cached rows, fetching the 1.x or 2.x endpoint only while the
	 * cache is empty.
	 */
	public List getArraydataCollectionDetails() {
		if (this.arrayData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.arrayData = getMonitorsDetails("array?action=monitor&size=true");
			else  this.arrayData = getMonitorsDetails("arrays/performance");  
		}
		return this.arrayData;
	}

	public List<StorageDataCollectionObject> getVolumedataCollectionDetails() {
		if (this.volumeData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.volumeData = getMonitorsDetails("volume?action=monitor&size=true");
			else this.volumeData = getMonitorsDetails("volumes/performance");
		}
		return this.volumeData;
	}

	public List<StorageDataCollectionObject> getVolumeGroupdataCollectionDetails() {
		if (this.volumeGroupData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.volumeGroupData = getMonitorsDetails("vgroup?action=monitor&size=true");
			else this.volumeGroupData = getMonitorsDetails("volume-groups/performance");
		}
		return this.volumeGroupData;
	}

	public List<StorageDataCollectionObject> getHostGroupCollectionDetails() {
		if (this.hostGroupData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.hostGroupData = getMonitorsDetails("hgroup?action=monitor&size=true");
			else this.hostGroupData = getMonitorsDetails("host-groups/performance");
		}
		return this.hostGroupData;
	}

	public List<StorageDataCollectionObject> getHostCollectionDetails() {
		if (this.hostData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.hostData = getMonitorsDetails("host?action=monitor&size=true");
			else this.hostData = getMonitorsDetails("hosts/performance");
		}
		return this.hostData;
	}

	/**
	 * The Total getters go through getTotalAvgMonitorstDetails, so on 2.x they read the same
	 * performance endpoint as the matching non-total getter but keep only its "total" list.
	 */
	public List<StorageDataCollectionObject> getTotalHostCollectionDetails() {
		if (this.totalHostData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.totalHostData = getTotalAvgMonitorstDetails("host?action=monitor&size=true&total=true");
			else this.totalHostData = getTotalAvgMonitorstDetails("hosts/performance");
		}
		return this.totalHostData;
	}

	public List<StorageDataCollectionObject> getTotalVolumedataCollectionDetails() {
		if (this.totalvolumeData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.totalvolumeData = getTotalAvgMonitorstDetails("volume?action=monitor&size=true&total=true");
			else this.totalvolumeData = getTotalAvgMonitorstDetails("volumes/performance");
		}
		return this.totalvolumeData;
	}

	public List<StorageDataCollectionObject> getTotalVolumeGroupdataCollectionDetails() {
		if (this.totalvolumeGroupData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.totalvolumeGroupData = getTotalAvgMonitorstDetails("vgroup?action=monitor&size=true&total=true");
			else this.totalvolumeGroupData = getTotalAvgMonitorstDetails("volume-groups/performance");
		}
		return this.totalvolumeGroupData;
	}

	public List<StorageDataCollectionObject> getTotalHostGroupdataCollectionDetails() {
		if (this.totalhostGroupData.isEmpty()) {
			if(this.builder.urlPrefix.contains("/1.")) this.totalhostGroupData = getTotalAvgMonitorstDetails("hgroup?action=monitor&size=true&total=true");
			else this.totalhostGroupData = getTotalAvgMonitorstDetails("host-groups/performance");
		}
		return this.totalhostGroupData;
	}

	/**
	 * Fetches one 2.x performance endpoint and builds five samples from it. monitorsList must name
	 * them in this order: read bytes per second, write bytes per second, bytes per read, bytes per
	 * write, bytes per operation. Values are stored as the text returned. Returns the whole
	 * perfData map, including groups fetched earlier.
	 */
	public Map<String, StorageDataCollectionObject> getPerfStats(String command, List<String> monitorsList) {
		try {
			String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + command + "/performance",
					this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
			// The endpoint is marked as requested before the reply is parsed, so monitordetails
			// will not request it again even if parsing fails.
			this.perfCommand.add(command);
			StorageDataCollectionObject readBytesPerSec = new StorageDataCollectionObject(monitorsList.get(0));
			StorageDataCollectionObject writeBytesPerSec = new StorageDataCollectionObject(monitorsList.get(1));
			StorageDataCollectionObject bytesPerRead = new StorageDataCollectionObject(monitorsList.get(2));
			StorageDataCollectionObject bytesPerWrite = new StorageDataCollectionObject(monitorsList.get(3));
			StorageDataCollectionObject bytesPerOp = new StorageDataCollectionObject(monitorsList.get(4));

			if (response != null) {
				Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
				if (responseMap != null) {
					List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
					if (itemList != null) {
						for (int i = 0; i < itemList.size(); i++) {
							Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
							String name = this.storageApiUtil.getStringFromMap(itemMap, "name");
							readBytesPerSec.addMapToList(name,
									this.storageApiUtil.getStringFromMap(itemMap, "read_bytes_per_sec"));
							writeBytesPerSec.addMapToList(name,
									this.storageApiUtil.getStringFromMap(itemMap, "write_bytes_per_sec"));
							bytesPerRead.addMapToList(name,
									this.storageApiUtil.getStringFromMap(itemMap, "bytes_per_read"));
							bytesPerWrite.addMapToList(name,
									this.storageApiUtil.getStringFromMap(itemMap, "bytes_per_write"));
							bytesPerOp.addMapToList(name, this.storageApiUtil.getStringFromMap(itemMap, "bytes_per_op"));
						}
						// The samples are stored only when the reply had an items list, so a
						// failed request leaves perfData without these monitors.
						this.perfData.put(monitorsList.get(0), readBytesPerSec);
						this.perfData.put(monitorsList.get(1), writeBytesPerSec);
						this.perfData.put(monitorsList.get(2), bytesPerRead);
						this.perfData.put(monitorsList.get(3), bytesPerWrite);
						this.perfData.put(monitorsList.get(4), bytesPerOp);
					}
				}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
		return this.perfData;
	}

	/**
	 * Fetches network-interface rates once and splits them by interface type into four samples.
	 * Because the cache is checked by emptiness, a failed request leaves portData empty and the
	 * next call requests again.
	 */
	public Map<String, StorageDataCollectionObject> getPortStats() {
		if (this.portData.isEmpty()) {
			try {
				String response = this.storageApiUtil.sendGET(
						this.builder.url + this.builder.urlPrefix + "network-interfaces" + "/performance",
						this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
				StorageDataCollectionObject ethRxBytesPerSecond = new StorageDataCollectionObject("EthernetPort_RX");
				StorageDataCollectionObject ethTxBytesPerSecond = new StorageDataCollectionObject("EthernetPort_TX");
				StorageDataCollectionObject fcRxBytesPerSecond = new StorageDataCollectionObject("FCPort_RX");
				StorageDataCollectionObject fcTxBytesPerSecond = new StorageDataCollectionObject("FCPort_TX");

				if (response != null) {
					Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
					if (responseMap != null) {
						List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
						if (itemList != null) {
							for (int i = 0; i < itemList.size(); i++) {
								Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
								String name = this.storageApiUtil.getStringFromMap(itemMap, "name");
								String type = this.storageApiUtil.getStringFromMap(itemMap, "interface_type");
								// Only "eth" interfaces count as Ethernet; every other interface
								// type, including a missing one, is read from its "fc" object.
								if ("eth".equals(type)) {
									Map ethMap = this.storageApiUtil.getMapFromMap(itemMap, "eth");
									ethRxBytesPerSecond.addMapToList(name,
											this.storageApiUtil.getStringFromMap(ethMap, "received_bytes_per_sec"));
									ethTxBytesPerSecond.addMapToList(name, this.storageApiUtil.getStringFromMap(ethMap,
											"transmitted_bytes_per_sec"));
								} else {
									Map fcMap = this.storageApiUtil.getMapFromMap(itemMap, "fc");
									fcRxBytesPerSecond.addMapToList(name,
											this.storageApiUtil.getStringFromMap(fcMap, "received_bytes_per_sec"));
									fcTxBytesPerSecond.addMapToList(name,
											this.storageApiUtil.getStringFromMap(fcMap, "transmitted_bytes_per_sec"));
								}

							}
							this.portData.put("EthernetPort_RX", ethRxBytesPerSecond);
							this.portData.put("EthernetPort_TX", ethTxBytesPerSecond);
							this.portData.put("FCPort_RX", fcRxBytesPerSecond);
							this.portData.put("FCPort_TX", fcTxBytesPerSecond);
						}
					}
				}
			} catch (Exception e) {
				this.out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return this.portData;
	}

	/**
	 * Fetches the 2.x hardware list once and files each item's status, or its temperature or
	 * voltage, under the monitor for its type; items of other types are ignored. As with
	 * getPortStats, a failed request leaves the cache empty and is repeated on the next call.
	 */
	public Map<String, StorageDataCollectionObject> getHardwareData() {
		if (this.hardwareData.isEmpty()) {
			try {
				String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "hardware",
						this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true);
				StorageDataCollectionObject tempStatus = new StorageDataCollectionObject("Storage_Temperature_Sensor_Status", false);
				StorageDataCollectionObject fanStatus = new StorageDataCollectionObject("Storage_Fan_Status", false);
				StorageDataCollectionObject psStatus = new StorageDataCollectionObject("Storage_Powersupply_Status", false);
				StorageDataCollectionObject controllerStatus = new StorageDataCollectionObject("Storage_Controller_Status", false);
				StorageDataCollectionObject diskStatus = new StorageDataCollectionObject("Storage_DISK_Status", false);
				StorageDataCollectionObject fcportStatus = new StorageDataCollectionObject("Storage_FC_PORT_Status", false);
				StorageDataCollectionObject ethportStatus = new StorageDataCollectionObject("Storage_Ethernet_Port_Status", false);
				StorageDataCollectionObject chassisStatus = new StorageDataCollectionObject("Storage_Chassis_Status", false);
				StorageDataCollectionObject nvramStatus = new StorageDataCollectionObject("Storage_NVRAM_Status", false);
				StorageDataCollectionObject tempVal = new StorageDataCollectionObject("Storage_Temperature_Sensor_Value");
				StorageDataCollectionObject psVal = new StorageDataCollectionObject("Storage_Voltage_Sensor_Value");
				if (response != null) {
					Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
					if (responseMap != null) {
						List itemList = this.storageApiUtil.getListFromMap(responseMap, "items");
						if (itemList != null) {
							for (int i = 0; i < itemList.size(); i++) {
								Map itemMap = this.storageApiUtil.getMapFromList(itemList, i);
								String name = this.storageApiUtil.getStringFromMap(itemMap, "name");
								String type = this.storageApiUtil.getStringFromMap(itemMap, "type");
								if ("temp_sensor".equals(type)) {
									tempStatus.addMapToList(name, this.storageApiUtil.getStringFromMap(itemMap, "status"));
									tempVal.addMapToList(name,
											this.storageApiUtil.getStringFromMap(itemMap, "temperature"));
								} else if ("power_supply".equals(type)) {
									psStatus.addMapToList(name, this.storageApiUtil.getStringFromMap(itemMap, "status"));
									// Power supply voltages are stored under
									// Storage_Voltage_Sensor_Value; no entry is made under
									// Storage_Power_Supply_Voltage.
									psVal.addMapToList(name, this.storageApiUtil.getStringFromMap(itemMap, "voltage"));
								} else if ("cooling".equals(type)) {
									fanStatus.addMapToList(name, this.storageApiUtil.getStringFromMap(itemMap, "status"));
								} else if ("controller".equals(type)) {
									controllerStatus.addMapToList(name,
											this.storageApiUtil.getStringFromMap(itemMap, "status"));
								} else if ("drive_bay".equals(type)) {
									diskStatus.addMapToList(name, this.storageApiUtil.getStringFromMap(itemMap, "status"));
								} else if ("eth_port".equals(type)) {
									ethportStatus.addMapToList(name,
											this.storageApiUtil.getStringFromMap(itemMap, "status"));
								} else if ("fc_port".equals(type)) {
									fcportStatus.addMapToList(name,
											this.storageApiUtil.getStringFromMap(itemMap, "status"));
								} else if ("chassis".equals(type)) {
									chassisStatus.addMapToList(name,
											this.storageApiUtil.getStringFromMap(itemMap, "status"));
								} else if ("nvram_bay".equals(type)) {
									nvramStatus.addMapToList(name,
											this.storageApiUtil.getStringFromMap(itemMap, "status"));
								}
							}
							this.hardwareData.put("Storage_Temperature_Sensor_Status", tempStatus);
							this.hardwareData.put("Storage_Fan_Status", fanStatus);
							this.hardwareData.put("Storage_Powersupply_Status", psStatus);
							this.hardwareData.put("Storage_Controller_Status", controllerStatus);
							this.hardwareData.put("Storage_DISK_Status", diskStatus);
							this.hardwareData.put("Storage_FC_PORT_Status", fcportStatus);
							this.hardwareData.put("Storage_Ethernet_Port_Status", ethportStatus);
							this.hardwareData.put("Storage_Chassis_Status", chassisStatus);
							this.hardwareData.put("Storage_NVRAM_Status", nvramStatus);
							this.hardwareData.put("Storage_Temperature_Sensor_Value", tempVal);
							this.hardwareData.put("Storage_Voltage_Sensor_Value", psVal);
						}
					}
				}
			} catch (Exception e) {
				this.out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return this.hardwareData;
	}

	/**
	 * Picks the API version to use from the list returned by the array. The list is scanned from
	 * its last entry backwards, so later entries win. The first entry that parses as a number and
	 * either prints with "2." or is at most 1.17, its minor version compared as a whole number (1.9
	 * is below 1.17), is chosen and written into the URL prefix.
	 * Example: ["1.14", "1.17", "1.19", "2.0"] yields "2.0"; without the "2.0" entry, 1.19 is
	 * skipped and "1.17" is chosen. Returns null when no entry qualifies, and getConnection then
	 * stops before logging in.
	 */
	private String getVersionNumber(String supportedVersion) {
		try {
			List versionList = this.storageApiUtil.getListFromMap(
					this.apiUtil.JSONObjectToMap(new JSONObject(supportedVersion)), "version");

			this.out.fine(supportedVersion);
			if (versionList == null) {
				return null;
			}
			int versionListSize = versionList.size();
			this.out.fine(versionListSize + "");
			if (versionListSize <= 0) {
				return null;
			}
			for (int i = versionListSize - 1; i >= 0; i--) {
				Object versionNumber = versionList.get(i);
				if (versionNumber != null)
					try {
						// The double's printed form decides the 2.x check: "2.0" prints as "2.0"
						// and is chosen at once, while "3.0" fails this check and is skipped
						// below.
						double version = Double.parseDouble(versionNumber.toString());
						if (String.valueOf(version).contains("2.")) {
							this.out.fine("Setting API Version : " + versionNumber);
							setUrlPrefix(versionNumber.toString());
							return versionNumber.toString();
						}

						// Any version above 1.17 is passed over, the minor version read as a whole number
						// ("1" reads as 1.0). Only versions up to 1.17 take the 1.x request paths.
						if (version >= 2.0D || Integer.parseInt((versionNumber + ".0").split("\\.")[1]) > 17) {
							this.out.fine("Skipping : " + versionNumber);
						} else {
							this.out.fine("Setting API Version : " + versionNumber);
							setUrlPrefix(versionNumber.toString());
							return versionNumber.toString();
						}
					} catch (Exception e) {
						this.out.throwing(e);
						this.exception.addMonitorException(e.getMessage());
					}
			}
		} catch (Exception e) {
			this.out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
		return null;
	}

	/**
	 * Replaces every "$version" in the builder's URL prefix with the chosen version; the "/1."
	 * checks throughout this class depend on the result. When the placeholder is already gone, the
	 * prefix is left unchanged.
	 */
	private void setUrlPrefix(String version) {
		this.out.fine("inside seturl prefix" + version);
		this.builder.urlPrefix = this.builder.urlPrefix.replace("$version", version);
	}

}
