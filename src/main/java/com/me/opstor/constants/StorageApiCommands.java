package com.me.opstor.constants;

/**
 * Holds only string constants, one group per storage vendor; each value is a relative path or
 * query fragment that callers join to a base URL or send as a command name. Vendor groups are
 * independent, so two constants may share the same text under different names.
 */
public class StorageApiCommands {

	// Nimble Command
	public final static String NIMBLE_APIVERSION = "versions";
	public final static String NIMBLE_TOKEN = "tokens";

	public final static String NIMBLE_VOLUME = "volumes/detail";
	public final static String NIMBLE_ARRAY = "arrays/detail";
	public final static String NIMBLE_DISK = "disks/detail";
	public final static String NIMBLE_GROUP = "groups/detail";
	public final static String NIMBLE_SOFTWARE = "software_versions/detail";
	public final static String NIMBLE_EVENT = "events/detail";
	public final static String NIMBLE_FOLDER = "folders/detail";
	public final static String NIMBLE_STORAGEPOOL = "pools/detail";
	public final static String NIMBLE_SPACEDOMAIN = "space_domains/detail";
	public final static String NIMBLE_HEALTHCHECK = "health_checks/detail";
	public final static String NIMBLE_NETWORKINTERFACE = "network_interfaces/detail";
	public final static String NIMBLE_FCINTERFACE = "fibre_channel_interfaces/detail";
	public final static String NIMBLE_CONTROLLER = "controllers/detail";
	public final static String NIMBLE_PERFORMANCEPOLICY = "performance_policies/detail";

	/**
	 * Stats paths carry "interval=60" inside the constant, so callers that append more query
	 * parameters must join them with "&", not "?".
	 */
	public final static String NIMBLE_SPACEDOMAIN_STATS = "space_domains/aggregated_stats?interval=60";
	public final static String NIMBLE_AGGREGATE_VOLUME_STATS = "volumes/aggregated_stats?interval=60";
	/**
	 * The $array$ and $port$ markers are placeholders; callers must replace every marker before
	 * the request is sent, because they are not valid values as written.
	 */
	public final static String NIMBLE_NETWORKINTERFACE_STATS = "network_interfaces/param_id_stats?interval=60&array_name=$array$&port_name=$port$";
	/**
	 * Needs three substitutions: $array$, $port$ and $controller$. Leaving any marker in place
	 * sends the literal text as the parameter value.
	 */
	public final static String NIMBLE_FCINTERFACE_STATS = "fibre_channel_interfaces/param_id_stats?interval=60&array_name=$array$&port_name=$port$&ctrlr_name=$controller$";
	public final static String NIMBLE_SHELVES = "shelves/detail";
	/**
	 * The $folderid$ marker sits in the path itself, not in the query, so the substituted value
	 * has to be safe to use as a path segment.
	 */
	public final static String NIMBLE_FOLDER_STATS = "folders/$folderid$/stats?interval=60";
	public final static String NIMBLE_REPLICATION_STATS = "replication_partners/param_id_stats?interval=60";
	public final static String NIMBLE_SNAPSHOT = "snapshots/detail";

	public final static String NIMBLE_HOST = "initiator_groups/detail";

	/**************************************************/
	// PureStorage Commands
	/**************************************************/

	public final static String PURESTORAGE_APIVERSION = "/api/api_version";
	public final static String PURESTORAGE_APITOKEN = "auth/apitoken";
	public final static String PURESTORAGE_CREATESESSION = "auth/session";

	/**
	 * Several constants share the "array" resource and differ only in the query flag, so each one
	 * returns a different view of the same object.
	 */
	public final static String PURESTORAGE_GETARRAYCONTROLLER = "array?controllers=true";
	public final static String PURESTORAGE_GETARRAYDETAILS = "array";
	public final static String PURESTORAGE_GETARRAYSPACEUSAGE = "array?space=true";

	public final static String PURESTORAGE_GETVOLUME = "volume";
	public final static String PURESTORAGE_GETVOLUMESNAPSHOT = "volume?snap=true";
	public final static String PURESTORAGE_GETVOLUMESPACE = "volume?space=true";

	public final static String PURESTORAGE_GETPORT = "port";
	public final static String PURESTORAGE_GETINIATORPORTLIST = "port?initiators=true";

	public final static String PURESTORAGE_GETVOLUMEGROUP = "vgroup";
	public final static String PURESTORAGE_GETVOLUMEGROUPSPACE = "vgroup?space=true";

	public final static String PURESTORAGE_GETVOLUMECONNECTION = "volume?connect=true";

	public final static String PURESTORAGE_GETHARDWAREDETAILS = "hardware";

	public final static String PURESTORAGE_GETDRIVEDETAILS = "drive";

	public final static String PURESTORAGE_GETNETWORKDETAILS = "network";

	public final static String PURESTORAGE_ARRAYMONITORS = "array?action=monitor&size=true";

	public final static String PURESTORAGE_VGROUPMONITORS = "vgroup?action=monitor&size=true";

	public final static String PURESTORAGE_VOLUMEMONITORS = "volume?action=monitor&size=true";

	public final static String PURESTORAGE_HOSTGROUPSMONITORS = "hgroup?action=monitor&size=true";

	public final static String PURESTORAGE_HOSTMONITORS = "host?action=monitor&size=true";

	/**
	 * Adding "total=true" to the matching monitor query gives the "TOTAL" variants; apart from
	 * that they are identical to the constants above them.
	 */
	public final static String PURESTORAGE_TOTALHOSTMONITORS = "host?action=monitor&size=true&total=true";

	public final static String PURESTORAGE_TOTALVOLUMEMONITORS = "volume?action=monitor&size=true&total=true";

	public final static String PURESTORAGE_TOTALVOLUMEGROUPMONITORS = "vgroup?action=monitor&size=true&total=true";

	public final static String PURESTORAGE_TOTALHOSTGROUPMONITORS = "hgroup?action=monitor&size=true&total=true";

	public final static String PURESTORAGE_HOSTDETAILS = "host?all=true";

	public final static String PURESTORAGE_HOSTGROUPS = "hgroup";
	public final static String PURESTORAGE_HOSTGROUPSPACE = "hgroup?space=true";

	// v2 api

	public final static String PURESTORAGEV2_LOGIN = "login";

	public final static String PURESTORAGEV2_ARRAY = "arrays";

	public final static String PURESTORAGEV2_CONTROLLER = "controllers";

	public final static String PURESTORAGEV2_VOLUME = "volumes";

	public final static String PURESTORAGEV2_VOLUMEGROUP = "volume-groups";

	public final static String PURESTORAGEV2_PORT = "ports";

	public final static String PURESTORAGEV2_INTERFACES = "network-interfaces";

	public final static String PURESTORAGEV2_INITIATOR = "ports/initiators";

	public final static String PURESTORAGEV2_DISK = "drives";

	public final static String PURESTORAGEV2_HOST = "hosts";

	public final static String PURESTORAGEV2_HOSTGROUP = "host-groups";

	public final static String PURESTORAGEV2_HARDWARE = "hardware";

	public final static String PURESTORAGEV2_VIRTUALMACHINE = "virtual-machines";

	public final static String PURESTORAGEV2_FILESYSTEM = "file-systems";

	public final static String PURESTORAGEV2_DIRECTORY = "directories";

	public final static String PURESTORAGEV2_DIRECTORY_SNAPSHOT = "directory-snapshots";

	public final static String PURESTORAGEV2_PROTECTIONGROUP_SNAPSHOT = "protection-group-snapshots";

	public final static String PURESTORAGEV2_REMOTEPROTECTIONGROUPSNAPSHOT = "remote-protection-group-snapshots";

	public final static String PURESTORAGEV2_REMOTEVOLUME_SNAPSHOT = "remote-volume-snapshots";

	public final static String PURESTORAGEV2_VOLUME_SNAPSHOT = "volume-snapshots";

	public final static String PURESTORAGEV2_VIRTUALMACHINE_SNAPSHOT = "virtual-machine-snapshots";

	/**************************************************/
	// NetApp Commands
	/**************************************************/

	public final static String ONTAP_VERSION = "system-get-version";
	public final static String ONTAP_API_VERSION = "system-get-ontapi-version";
	public final static String ONTAP_NODE_ITER = "system-get-node-info-iter";
	public final static String ONTAP_PORT_ITER = "storage-port-info-get-iter";
	public final static String ONTAP_NETPORT_ITER = "net-port-get-iter";
	public final static String ONTAP_DISK_ITER = "storage-disk-get-iter";
	public final static String ONTAP_VOLUME_ITER = "volume-get-iter";
	public final static String ONTAP_AGGREGATE_ITER = "aggr-get-iter";
	public final static String ONTAP_LUN_ITER = "lun-get-iter";

	public final static String ONTAP_LUN_STATS_ITER = "lun-stats-get-iter";
	public final static String ONTAP_ISCSI_STATS_ITER = "iscsi-stats-get-iter";

	public final static String ONTAP_SNAPSHOT_ITER = "snapshot-get-iter";
	public final static String ONTAP_QUOTA_ITER = "quota-report-iter";
	public final static String ONTAP_QTREE_ITER = "qtree-list-iter";
	public final static String ONTAP_SENSOR_ITER = "environment-sensors-get-iter";
	public final static String ONTAP_SHELF_ITER = "storage-shelf-info-get-iter";

	public final static String ONTAP_VSERVER_ITER = "vserver-get-iter";

	/**************************************************/
	// HUAWEI Command
	/**************************************************/

	public final static String HUAWEISTORAGE_DEVICEID = "/deviceManager/rest/xxxxx/sessions";
	public final static String HUAWEISTORAGE_SYSTEMINFO = "system/";
	public final static String HUAWEISTORAGE_CONTROLLERINFO = "controller";
	public final static String HUAWEISTORAGE_LUNDETAILS = "lun";
	public final static String HUAWEISTORAGE_LUNGROUPS = "lungroup";
	public final static String HUAWEISTORAGE_HOST = "host";
	public final static String HUAWEISTORAGE_HOSTGROUP = "hostgroup";
	public final static String HUAWEISTORAGE_FCPORT = "fc_port";
	public final static String HUAWEISTORAGE_SASPORT = "sas_port";
	public final static String HUAWEISTORAGE_ETHPORT = "eth_port";
	public final static String HUAWEISTORAGE_FCOEPORT = "fcoe_port";
	public final static String HUAWEISTORAGE_LOGICALPORT = "lif";
	public final static String HUAWEISTORAGE_DISK = "disk";
	public final static String HUAWEISTORAGE_FAN = "fan";
	public final static String HUAWEISTORAGE_POWERSUPPLY = "power";
	public final static String HUAWEISTORAGE_STORAGEPOOL = "storagepool";
	public final static String HUAWEISTORAGE_IOCLASS = "ioclass";
	public final static String HUAWEISTORAGE_MAPPINGVIEW = "mappingview";
	/**
	 * Upper case is kept exactly as written here, as in FTPSHARE below; changing the case changes
	 * the resource name that is sent.
	 */
	public final static String HUAWEISTORAGE_SNAPSHOT = "SNAPSHOT";
	public final static String HUAWEISTORAGE_FILESYSTEM = "filesystem";
	public final static String HUAWEISTORAGE_CIFSHARE = "cifshare";
	public final static String HUAWEISTORAGE_NFSHARE = "nfshare";
	public final static String HUAWEISTORAGE_FTPSHARE = "FTP_SHARE_AUTH_CLIENT";
	public final static String HUAWEISTORAGE_DISKPOOL = "diskpool";

	/**
	 * Ends with "object_type=", so the caller must append the object type value right after it.
	 */
	public final static String HUAWEISTORAGE_PERFORMANCEDATA = "performance_data?object_type=";
	public final static String HUAWEISTORAGE_CLUSTERINFO = "cluster_nas_service";
	public final static String HUAWEISTORAGE_NODEINFO = "sys_node";
	public final static String HUAWEISTORAGE_MEMORYINFO = "memory";
	public final static String HUAWEISTORAGE_CPUINFO = "cpu";

	/**
	 * Ends with "CMO_STATISTIC_UUID=", so the caller must append the statistic ids after it.
	 */
	public final static String HUAWEISTORAGE_PERFORMANCESTATISTICDATA = "performance_statistic/cur_statistic_data?CMO_STATISTIC_UUID=";

	/**************************************************/
	// IBM_SV Command
	/**************************************************/

	public final static String IBM_SV_AUTH = "auth";
	public final static String IBM_SV_PARTNERSHIP = "lspartnership";
	public final static String IBM_SV_SYSTEM = "lssystem";
	public final static String IBM_SV_NODE = "lsnode";
	public final static String IBM_SV_DRIVE = "lsdrive";
	public final static String IBM_SV_ENCLOSURE = "lsenclosure";
	public final static String IBM_SV_CONTROLLER = "lscontroller";
	public final static String IBM_SV_PORTFC = "lsportfc";
	public final static String IBM_SV_PORTSAS = "lsportsas";
	public final static String IBM_SV_PORTIP = "lsportip";
	public final static String IBM_SV_STORAGEPOOLS = "lsmdiskgrp";
	public final static String IBM_SV_MDISK = "lsmdisk";
	public final static String IBM_SV_NODECANISTER = "lsnodecanister";
	public final static String IBM_SV_VOLUME = "lsvdisk";
	public final static String IBM_SV_HOST = "lshost";
	public final static String IBM_SV_HOST_VDISK_MAP = "lshostvdiskmap";
	public final static String IBM_SV_IO_GROUP = "lsiogrp";

	public final static String IBM_SV_SYSTEM_STATS = "lssystemstats";
	public final static String IBM_SV_CLUSTER_STATS = "lsclusterstats";
	public final static String IBM_SV_NODE_STATS = "lsnodestats";
	public final static String IBM_SV_NODECANNISTER_STATS = "lsnodecanisterstats";

	public final static String IBM_SV_BATTERY = "lsenclosurebattery";
	public final static String IBM_SV_FAN = "lsenclosurefanmodule";
	public final static String IBM_SV_POWER_SUPPLY = "lsenclosurepsu";

	/**************************************************/
	// FUSIONSTORAGE Command
	/**************************************************/
	public final static String FUSIONSTORAGE_LOGIN = "v1.3/sec/login";
	public final static String FUSIONSTORAGE_STORAGEPOOL = "cluster/storagepool/queryStoragePool";
	public final static String FUSIONSTORAGE_DRIVE = "resource/queryAllDisk";
	public final static String FUSIONSTORAGE_VOLUMES = "v1.3/volume/list";
	public final static String FUSIONSTORAGE_PORTS = "iscsi/queryPortInfo";
	public final static String FUSIONSTORAGE_PORTINITIATORS = "v1.3/port/list";
	public final static String FUSIONSTORAGE_HOSTGROUP = "v1.3/hostGroup/list";
	public final static String FUSIONSTORAGE_HOST = "server/queryAllHost";
	public final static String FUSIONSTORAGE_VERSION = "v1.3/version";
	public final static String FUSIONSTORAGE_CLUSTER = "cluster/queryManageCluster";
	public final static String FUSIONSTORAGE_SNAPSHOT = "v1.3/snapshot/list";
	public final static String FUSIONSTORAGE_HOSTGROUPVSLUN = "v1.3/hostGroup/lun/list";
	public final static String FUSIONSTORAGE_HOSTGROUPVSHOST = "v1.3/hostGroup/host/list";
	public final static String FUSIONSTORAGE_PM = "pm/queryRecentPmsData";

	/**************************************************/
	// InfiniBox Command
	/**************************************************/

	public final static String INFINIDAT_VOLUMES = "volumes";
	public final static String INFINIDAT_SYSTEM = "system";
	public final static String INFINIDAT_POOLS = "pools";
	public final static String INFINIDAT_NETWORKSPACE = "network/spaces";
	public final static String INFINIDAT_INITIATORS = "initiators";
	public final static String INFINIDAT_HOST = "hosts";
	public final static String INFINIDAT_CLUSTER = "clusters";
	public final static String INFINIDAT_FILESYSTEM = "filesystems";

	public final static String INFINIDAT_COMPONENTS = "components";

	public final static String INFINIDAT_FILTER = "metrics/filters";
	/**
	 * The trailing "?" is there so the caller can append query parameters straight away.
	 */
	public final static String INFINIDAT_COLLECTEDDATA = "metrics/collectors/data?";
	public final static String INFINIDAT_COLLECTOR = "metrics/collectors";
	public final static String INFINIDAT_AVAILABLEFIELDS = "metrics/available_fields";
	public final static String INFINIDAT_GROUP = "cgs";

	/**************************************************/
	// KaminarioStorage Command
	/**************************************************/

	public final static String KAMINARIO_VOLUMES = "volumes?";
	public final static String KAMINARIO_VOLUMEGROUPS = "volume_groups?";
	public final static String KAMINARIO_HOSTGROUPS = "host_groups?";
	public final static String KAMINARIO_HOSTS = "hosts?";
	public final static String KAMINARIO_SYSTEMSTATE = "system/state";
	public final static String KAMINARIO_SYSTEMCAPACITY = "system/capacity";
	public final static String KAMINARIO_SNAPSHOTS = "snapshots?";
	public final static String KAMINARIO_RETENTIONPOLICIES = "retention_policies";
	public final static String KAMINARIO_HARDWAREDETAILS = "system/hardware_states?";
	public final static String KAMINARIO_BATTERYDETAILS = "system/batteries";
	public final static String KAMINARIO_PSUDETAILS = "system/psus";
	public final static String KAMINARIO_DRIVEDETAILS = "system/ssd_devs?";
	public final static String KAMINARIO_DRIVEGROUP = "system/disk_groups?";
	public final static String KAMINARIO_FCPORTS = "system/fc_ports?";
	public final static String KAMINARIO_SYSTEMSTATS = "stats/system?";
	public final static String KAMINARIO_VOLUMESTATS = "stats/volumes?";
	public final static String KAMINARIO_SHELFDETAILS = "system/jbods?";

	/**************************************************/
	// Isilon Command
	/**************************************************/

	public final static String ISILON_SESSION = "/session/1/session";
	public final static String ISILON_PLATFORM_VERSION = "/platform/latest";
	public final static String ISILON_CLUSTER_CONFIG = "/cluster/config";
	/**
	 * "devid=all" asks for values from every device; the repeated "key" parameters choose the
	 * statistics returned in one call.
	 */
	public final static String ISILON_CLUSTER_CAPACITY = "/statistics/current?key=ifs.bytes.total&key=ifs.ssd.bytes.total&key=ifs.bytes.used&key=ifs.ssd.bytes.used&devid=all";
	public final static String ISILON_NODES = "/cluster/nodes";
	public final static String ISILON_NODE_CAPACITY = "/statistics/current?key=node.ifs.bytes.total&key=node.ifs.ssd.bytes.total&key=node.ifs.bytes.used&key=node.ifs.ssd.bytes.used&devid=all";
	public final static String ISILON_DISK_CAPACITY = "/statistics/current?key=node.disk.ifs.bytes.used.all&key=node.disk.ifs.bytes.total.all&devid=all";
	public final static String ISILON_STORAGEPOOL = "/storagepool/storagepools";
	public final static String ISILON_SNAPSHOT = "/snapshot/snapshots";
	public final static String ISILON_SMBSHARE = "/protocols/smb/shares";
	public final static String ISILON_SYSTEM_STATS = "/statistics/summary/system";
	public final static String ISILON_NODE_STATS = "/statistics/current?key=node.cpu.idle.avg&key=node.memory.used&key=node.memory.free&key=node.ifs.bytes.in.rate&key=node.ifs.bytes.out.rate&key=node.ifs.files.created.rate&key=node.ifs.files.removed.rate&devid=all";
	/**
	 * "ALL" is a literal path segment here, not a placeholder.
	 */
	public final static String ISILON_NODE_PARTITION = "/cluster/nodes/ALL/partition";
	public final static String ISILON_DISK_STATS = "/statistics/current?key=node.disk.xfers.rate.all&key=node.disk.xfers.in.rate.all&key=node.disk.xfers.out.rate.all&key=node.disk.bytes.in.rate.all&key=node.disk.bytes.out.rate.all&key=node.disk.access.latency.all&devid=all";
	public final static String ISILON_NFS_EXPORTS = "/protocols/nfs/exports";
	public final static String ISILON_HDFS = "/protocols/hdfs/racks";
	public final static String ISILON_SUMMARY_HEAT = "/statistics/summary/heat";
	public final static String ISILON_FCPORTS = "/hardware/fcports";
	public final static String ISILON_TAPES = "/hardware/tapes";
	public final static String ISILON_TIERS = "/storagepool/tiers";

	/**************************************************/
	// IBM_FS Command
	/**************************************************/

	public final static String IBM_FS_AUTH = "/auth";
	public final static String IBM_FS_ARRAYDETAIL = "/array/detail";
	public final static String IBM_FS_SYSTEM = "/system";
	public final static String IBM_FS_PORT = "/port";
	public final static String IBM_FS_VDISK = "/vdisk";
	public final static String IBM_FS_HOST = "/host";
	public final static String IBM_FS_HOST_VDISK = "/hostvdiskmap";
	public final static String IBM_FS_HARDWARE_HEALTH = "/system/hwhealth";
	public final static String IBM_FS_BATTERY = "/battery";

	/**************************************************/
	// EMC UNITY Command
	/**************************************************/

	public final static String EMC_UNITY_LOGIN = "/api/types/loginSessionInfo/instances?compact=true&with_entrycount=true";
	public final static String EMC_UNITY_SYSTEM = "/api/types/system/instances?with_entrycount=true&compact=true&fields=health,name,model,serialNumber,internalModel,platform,isAllFlash,macAddress";
	public final static String EMC_UNITY_SYSTEMCAPACITY = "/api/types/systemCapacity/instances?with_entrycount=true&compact=true&fields=sizeFree,sizeTotal,sizeUsed";
	public final static String EMC_UNITY_BASICSYSTEM = "/api/types/basicSystemInfo/instances?compact=true&with_entrycount=true";
	public final static String EMC_UNITY_STORAGEPROCESSOR = "/api/types/storageProcessor/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,memorySize,parentDpe";
	public final static String EMC_UNITY_DPE = "/api/types/dpe/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,enclosureType";
	public final static String EMC_UNITY_DAE = "/api/types/dae/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,enclosureType";
	public final static String EMC_UNITY_DISK = "/api/types/disk/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,slotNumber,name,manufacturer,model,version,emcSerialNumber,rpm,size,rawSize,wwn,diskTechnology";
	public final static String EMC_UNITY_ETHERNETPORT = "/api/types/ethernetPort/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,name,portNumber,speed,mtu,macAddress,isLinkUp,parent";
	/**
	 * "type" is listed twice in the fields; the duplicate does not add a column.
	 */
	public final static String EMC_UNITY_STORAGEPOOL = "/api/types/pool/instances?with_entrycount=true&compact=true&fields=health,name,type,sizeTotal,sizeUsed,sizeFree,type";
	public final static String EMC_UNITY_FILESYSTEM = "/api/types/filesystem/instances?with_entrycount=true&compact=true";
	public final static String EMC_UNITY_LUN = "/api/types/lun/instances?with_entrycount=true&compact=true";
	public final static String EMC_UNITY_SNAP = "/api/types/snap/instances?compact=true&with_entrycount=true";
	public final static String EMC_UNITY_HOST = "/api/types/host/instances?with_entrycount=true&compact=true&fields=health,name,type,osType";
	public final static String EMC_UNITY_ETHERNETPORT_NAME = "/api/types/ethernetPort/instances?with_entrycount=true&compact=true&fields=name";

	/**
	 * The filter is already URL-encoded ("%22" for a double quote, "%2A" for "*", "+" for a
	 * space), so it must not be encoded again. "per_page=1" keeps the number of results per page
	 * to one.
	 */
	public final static String EMC_UNITY_CIFS_STAT = "/api/types/metricValue/instances?compact=true&per_page=1&filter=(path+eq+%22sp.%2A.cifs.global.basic.readBytesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.readResponseTime%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.readsRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.totalIoCallsRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writeResponseTime%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.totalIoTimeRate%22)+OR+(path+eq+%22sp.%2A.blockCache.global.summary.readHitsRate%22)+OR+(path+eq+%22sp.%2A.blockCache.global.summary.writeHitsRate%22)+OR+(path+eq+%22sp.%2A.cpu.summary.utilization%22)";
	public final static String EMC_UNITY_NFS_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.nfs.basic.readBytesRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.readResponseTime%22)+OR+(path+eq+%22sp.%2A.nfs.basic.readsRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.totalIoCallsRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.totalIoTimeRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writeResponseTime%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writesRate%22)";
	public final static String EMC_UNITY_DISK_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.physical.disk.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.responseTime%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.totalCallsRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.writesRate%22)";

	public final static String EMC_UNITY_REALTIME_STAT = "/api/types/metricRealTimeQuery/instances?compact=true";
	/**
	 * Ends with "queryId+eq+" so that the id of the real-time query made with
	 * EMC_UNITY_REALTIME_STAT can be appended; create that query first.
	 */
	public final static String EMC_UNITY_METRICQUERYRESULT_STAT = "/api/types/metricQueryResult/instances?compact=true&filter=queryId+eq+";

	public final static String EMC_UNITY_FILESYSTEM_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.storage.filesystem.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.writesRate%22)";
	public final static String EMC_UNITY_LUN_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.storage.lun.%2A.queueLength%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.totalCallsRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.writesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.responseTime%22)";

	public final static String EMC_UNITY_STORAGEPROCESSOR_NAME = "/api/types/storageProcessor/instances?with_entrycount=true&compact=true&fields=name";
	public final static String EMC_UNITY_NETWORK_STAT = "/api/types/metricValue/instances?compact=true&per_page=1&filter=(path+eq+%22sp.%2A.net.device.%2A.bytesInRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.bytesOutRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.pktsInRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.pktsOutRate%22)+OR+(path+eq+%22sp.%2A.net.basic.inBytesRate%22)+OR+(path+eq+%22sp.%2A.net.basic.outBytesRate%22)";

	public final static String EMC_UNITY_DISK_NAME = "/api/types/disk/instances?with_entrycount=true&compact=true&fields=name";

	public final static String EMC_UNITY_VDISK = "/api/types/virtualDisk/instances?compact=true&with_entrycount=true&fields=health,name,type,manufacturer,model,wwn,rawSize,sizeTotal";
	public final static String EMC_UNITY_LOGOUT = "/api/types/loginSessionInfo/action/logout";

	/**************************************************/
	// HPE Primera Command
	/**************************************************/

	public final static String HPE_PRIMERA_SYSTEM = "system";
	public final static String HPE_PRIMERA_VOLUMES = "volumes";
	public final static String HPE_PRIMERA_DISKS = "disks";
	public final static String HPE_PRIMERA_CPGS = "cpgs";
	public final static String HPE_PRIMERA_HOSTS = "hosts";
	public final static String HPE_PRIMERA_PORTS = "ports";
	public final static String HPE_PRIMERA_VLUNS = "vluns";
	public final static String HPE_PRIMERA_CREDENTIALS = "credentials";

	public final static String HPE_PRIMERA_VLUNSTATS = "systemreporter/attime/vlunstatistics/hires";
	public final static String HPE_PRIMERA_DISKSTATS = "systemreporter/attime/physicaldiskstatistics/hires";
	public final static String HPE_PRIMERA_PORTSTATS = "systemreporter/attime/portstatistics/hires";
	public final static String HPE_PRIMERA_CACHESTATS = "systemreporter/attime/cachememorystatistics/hires";
	public final static String HPE_PRIMERA_CPGSTATS = "systemreporter/attime/cpgstatistics/hires";
	public final static String HPE_PRIMERA_CPUSTATS = "systemreporter/attime/cpustatistics/hires";

	/**************************************************/
	// StoreOnce Command
	/**************************************************/
	public final static String STOREONCE_AUTH = "/pml/login/authenticatewithobject";
	public final static String STOREONCE_HW = "/hwmonitor/storage?listDetailed=true";
	public final static String STOREONCE_FC = "/api/v1/management-services/fibre-channel/ports";
	public final static String STOREONCE_SYSTEMINFO = "/api/v1/management-services/system/information";
	public final static String STOREONCE_OVERVIEW = "/api/v1/management-services/local-storage/overview";
	public final static String STOREONCE_GETDATAFORMAT = "/network-services/nodes/localhost/networking/config/time";

	/**
	 * These stat paths end with "startDate=", so the caller appends a start date in the format
	 * that STOREONCE_GETDATAFORMAT returns.
	 */
	public final static String STOREONCE_NASTHROUGHPUT = "/api/v1/data-services/nas/parametrics-throughput?samples=1&startDate=";
	public final static String STOREONCE_CPUSTAT = "/api/v1/management-services/hardware/parametrics-cpu?samples=1&startDate=";
	public final static String STOREONCE_MEMSTAT = "/api/v1/management-services/hardware/parametrics-memory?samples=1&startDate=";
	public final static String STOREONCE_DISKSTAT = "/api/v1/management-services/hardware/parametrics-disk?samples=1&startDate=";
	public final static String STOREONCE_VTLSTAT = "/api/v1/data-services/vtl/parametrics-throughput?samples=1&startDate=";
	public final static String STOREONCE_DASHBOARD = "/api/v1/data-services/dashboard/appliance/localhost";
	/**
	 * Needs $startDate$ replaced in the middle and an end date appended after "endDate=".
	 */
	public final static String STOREONCE_ETHERNETSTAT = "/api/v1/management-services/hardware/parametrics-ethernet?samples=1&startDate=$startDate$&endDate=";
	public final static String STOREONCE_FCSTAT = "/api/v1/management-services/hardware/parametrics-fibre-channel?samples=1&startDate=";

	/**************************************************/
	// FusionStorage v2 API
	/**************************************************/
	public final static String FUSIONSTORAGE8X_PRODUCT = "/api/v2/cluster/product";
	public final static String FUSIONSTORAGE_PMSDATA = "/api/v2/pms/performance_data";
	public final static String FUSIONSTORAGE8X_DRIVE = "/api/v2/dev/disks";
	public final static String FUSIONSTORAGE8X_PORTS = "/api/v2/dev/ports";
	public final static String FUSIONSTORAGE8X_SESSION = "/api/v2/aa/sessions";

	/**************************************************/
	// Qnap
	/**************************************************/
	public final static String QNAP_SESSION_AUTH = "/cgi-bin/authLogin.cgi?remme=0&user=";
	/**
	 * QNAP paths end with "sid=", so the session id from the login must be appended last.
	 */
	public final static String QNAP_SYSTEM_INFO = "/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=1&sid=";
	public final static String QNAP_ENCLOSURE_ID = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_enc_index=1&sid=";
	/**
	 * Ends with "enclosureID=", so the caller must append the enclosure id and then its own
	 * "&sid=" parameter.
	 */
	public final static String QNAP_ENCLOSURE_DETAILS = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Enclosure_Info=1&enclosureID=";
	public final static String QNAP_POOL_ID = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_pool_index=1&sid=";
	public final static String QNAP_POOL_DETAILS = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Pool_Info=1&poolID=";
	public final static String QNAP_VOLUME = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Volume_Info=1&volumeID=0&sid=";
	public final static String QNAP_HOST_VOLUME = "/cgi-bin/disk/iscsi_portal_setting.cgi?func=extra_get&iSCSI_portal=1&sid=";
	public final static String QNAP_RAID_GROUP = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Raid_Info=1&sid=";
	public final static String QNAP_CPU_USAGE = "/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_cpu_use=1&count=92392&sid=";
	public final static String QNAP_MEMORY_USAGE = "/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_memory_use=1&count=37307&sid=";
	public final static String QNAP_BANDWIDTH_USAGE = "/cgi-bin/management/chartReq.cgi?chart_func=bandwidth&count=47241&sid=";

	public final static String QNAP_RAID_PERFORMANCE_METRICS = "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=raid_get_performance&sid=";
	public final static String QNAP_DISK_PERFORMANCE_METRICS = "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=disk_get_performance_v2&diskID=all&sid=";
	public final static String QNAP_VOLUME_PERFORMANCE_METRICS = "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=volume_get_performance&volumeID=all&sid=";
	public final static String QNAP_POOL_PERFORMANCE_METRICS = "/cgi-bin/qpkg/ResourceMonitor/cgi/disk/disk_manage.cgi?func=pool_get_performance&poolID=all&sid=";

	/**************************************************/
	// DataDomain
	/**************************************************/
	public final static String DATADOMAIN_AUTH = "/rest/v1.0/auth";
	public final static String DATADOMAIN_SYSTEM = "/rest/v1.0/system";
	/**
	 * The "xxxxx" segment stands for the system id and must be replaced before the request is
	 * sent.
	 */
	public final static String DATADOMAIN_NETWORK = "/rest/v2.0/dd-systems/xxxxx/networks/nics";

	/**************************************************/
	// HITACHI_XP8
	/**************************************************/
	public final static String XP8_STORAGE_INFO = "/ConfigurationManager/v1/objects/storages/";
	/**
	 * "$storage-device-ID$" must be replaced with the id taken from XP8_STORAGE_INFO, so that call
	 * has to be made first.
	 */
	public final static String XP8_SUMMARY = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/storage-summaries/instance";
	public final static String XP8_CAPACITY = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/total-capacities/instance";
	/**
	 * "count=16384" limits how many ldevs are returned in a single response.
	 */
	public final static String XP8_VOLUME = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/ldevs?ldevOption=defined&count=16384";
	public final static String XP8_PORT = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/ports";
	public final static String XP8_HOSTGROUP = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/host-groups";
	public final static String XP8_LUN = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/luns";
	public final static String XP8_DRIVE = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/drives";
	public final static String XP8_POOL = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/pools";
	public final static String XP8_SNAPSHOT = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/snapshot-groups/";
	public final static String XP8_HARDWARE = "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/components/instance";

	public final static String XP8_ARRAY = "/pa/REST/api/data/arrayDetails";
	/**
	 * "$slno$" and "$at$" must both be replaced with the array serial number and array type, which
	 * come from XP8_ARRAY.
	 */
	public final static String XP8_PORT_STAT = "/pa/REST/api/perf/port?serialNum=$slno$&arrayType=$at$&ports=all";
	public final static String XP8_RAID_GROUP_STAT = "/pa/REST/api/perf/raidgroup?serialNum=$slno$&arrayType=$at$&raidgroup=all";
	public final static String XP8_HOST_STAT = "/pa/REST/api/perf/hostview?serialNum=$slno$&arrayType=$at$&host=all";
	public final static String XP8_VOLUME_STAT = "/pa/REST/api/conf/ldev?serialNum=$slno$&arrayType=$at$";
	public final static String XP8_POOL_STAT = "/pa/REST/api/perf/pools?serialNum=$slno$&arrayType=$at$&pools=all";
	public final static String XP8_HARDWARE_STAT = "/pa/REST/api/perf/hwstatus?serialNum=$slno$&arrayType=$at$&compType=all&component=all&hardwarestatus=all";

	/**************************************************/
	// ME4 Storage
	/**************************************************/
	public final static String ME4_LOGIN = "/api/login/";
	public final static String ME4_SYSTEM = "/api/show/system";
	public final static String ME4_CONTROLLER = "/api/show/controllers";
	public final static String ME4_VOLUME = "/api/show/volumes";
	public final static String ME4_VOLUMEGROUP = "/api/show/volume-groups";
	public final static String ME4_PORT = "/api/show/ports";
	public final static String ME4_HOSTGROUP = "/api/show/host-groups";
	public final static String ME4_ENCLOSURE = "/api/show/enclosures";
	public final static String ME4_DISK = "/api/show/disks";
	public final static String ME4_DISKPOOL = "/api/show/disk-groups";
	public final static String ME4_POOL = "/api/show/pools";
	public final static String ME4_SNAPSHOT = "/api/show/snapshots";
	public final static String ME4_FAN = "/api/show/fans";
	public final static String ME4_SENSOR = "/api/show/sensor-status";

	public final static String ME4_PORT_STATS = "/api/show/host-port-statistics";
	public final static String ME4_CONTROLLER_STATS = "/api/show/controller-statistics";
	public final static String ME4_DISK_STATS = "/api/show/disk-statistics";
	public final static String ME4_DISKGROUP_STATS = "/api/show/disk-group-statistics";
	public final static String ME4_VOLUME_STATS = "/api/show/volume-statistics";
	public final static String ME4_POOL_STATS = "/api/show/pool-statistics";

	/**************************************************/
	// Tegile Storage
	/**************************************************/
	public final static String TEGILE_SYSTEM_PROPERTIES = "/listSystemProperties";
	public final static String TEGILE_DISK = "/getDisks";
	public final static String TEGILE_HOST = "/listFCTargets";
	public final static String TEGILE_POOLSPACE = "/getPoolSpaceInfo";
	public final static String TEGILE_POOL = "/listPools";
	public final static String TEGILE_PROJECTS = "/listProjects";
	public final static String TEGILE_VOLUME = "/listVolumes";
	public final static String TEGILE_LUN = "/listLunsById";
	public final static String TEGILE_SYSTEMSTAT = "/getOneMinuteSystemAnalyticsHistory";

	/**************************************************/
	// Dell PowerStore
	/**************************************************/
	public final static String POWERSTORE_APPLIANCE = "/appliance";
	public final static String POWERSTORE_NODE = "/node";
	/**
	 * Has the same path as POWERSTORE_VOLUME_GROUP below; either name reaches the same resource.
	 */
	public final static String POWERSTORE_VOLUMEGROUP = "/volume_group";
	public final static String POWERSTORE_HOSTGROUP = "/host_group";
	public final static String POWERSTORE_FILESYSTEM = "/file_system";
	public final static String POWERSTORE_CLUSTER = "/cluster";
	public final static String POWERSTORE_METRICS = "/metrics/generate";
	public final static String POWERSTORE_HARDWARE = "/hardware";
	public final static String POWERSTORE_VOLUMES = "/volume";
	public final static String POWERSTORE_CONTAINERS = "/storage_container";
	public final static String POWERSTORE_VOLUME_GROUP = "/volume_group";
	public final static String POWERSTORE_NAS_SERVER = "/nas_server";
	public final static String POWERSTORE_ETH_BE_PORTS = "/eth_be_port";
	public final static String POWERSTORE_ETH_FE_PORTS = "/eth_port";
	public final static String POWERSTORE_SAS_PORTS = "/sas_port";
	public final static String POWERSTORE_FC_PORTS = "/fc_port";
	public final static String POWERSTORE_HOSTS = "/host";
	public final static String POWERSTORE_HOST_VOLUME_MAPPING = "/host_volume_mapping";
	public final static String POWERSTORE_HOST_VIRTUAL_VOLUME_MAPPING = "/host_virtual_volume_mapping";
	public final static String POWERSTORE_LOGOUT = "/logout";

	/**************************************************/
	// HPE MSA Storage
	/**************************************************/
	public final static String HPEMSA_AUTH = "/api/login";
	public final static String HPEMSA_CONTROLLER = "/api/show/controllers";
	public final static String HPEMSA_CONTROLLER_STATISTICS = "/api/show/controller-statistics";
	public final static String HPEMSA_DISKGROUP = "/api/show/disk-groups";
	public final static String HPEMSA_DISKGROUP_STATISTICS = "/api/show/disk-group-statistics";
	public final static String HPEMSA_DISK = "/api/show/disks";
	public final static String HPEMSA_DISK_STATISTICS = "/api/show/disk-statistics";

	public final static String HPEMSA_ENCLOSURE = "/api/show/enclosures";
	public final static String HPEMSA_FAN = "/api/show/fans";
	public final static String HPEMSA_HOSTGROUP = "/api/show/host-groups";
	public final static String HPEMSA_HOSTPORT_STATISICS = "/api/show/host-port-statistics";
	public final static String HPEMSA_INITIATORS = "/api/show/initiators";
	public final static String HPEMSA_POOL = "/api/show/pools";
	public final static String HPEMSA_POOL_STATISICS = "/api/show/pool-statistics";
	public final static String HPEMSA_PORT = "/api/show/ports";
	public final static String HPEMSA_POWERSUPPLY = "/api/show/power-supplies";
	public final static String HPEMSA_SENSORSTATUS = "/api/show/sensor-status";
	public final static String HPEMSA_SNAPSHOT = "/api/show/snapshots";
	public final static String HPEMSA_SYSTEM = "/api/show/system";
	public final static String HPEMSA_VOLUMEGROUP = "/api/show/volume-groups";
	public final static String HPEMSA_VOLUME_STATISTICS = "/api/show/volume-statistics";
	public final static String HPEMSA_VOLUME = "/api/show/volumes";
	public final static String HPEMSA_STATS = "/api/query/metrics";

	/**************************************************/
	// Hitachi NAS Storage
	/**************************************************/

	public final static String HITACHINAS_FILEDEVICE = "/v8/storage/file-devices";
	public final static String HITACHINAS_FILESYSTEM = "/v8/storage/filesystems";
	public final static String HITACHINAS_VIRTUALSERVER = "/v8/storage/virtual-servers";
	/**
	 * "xxxxx" must be replaced with the id of the object named in the path before use.
	 */
	public final static String HITACHINAS_DIRECTORY = "/v8/storage/filesystems/xxxxx/directories";
	public final static String HITACHINAS_CIFS_SHARES = "/v8/storage/virtual-servers/xxxxx/cifs";
	public final static String HITACHINAS_NFS_SHARES = "/v8/storage/virtual-servers/xxxxx/nfs";
	/**
	 * The trailing "null" is a literal segment of the path and is not replaced.
	 */
	public final static String HITACHINAS_SNAPSHOT = "/v8/storage/filesystem-snapshots/xxxxx/null";
	public final static String HITACHINAS_SNAPSHOT_SIZE = "/v8/storage/filesystem-snapshots/xxxxx/snapshot-size";
	public final static String HITACHINAS_HOSTPORT = "/v8/storage/nodes/host-ports";
	public final static String HITACHINAS_ETHERNET = "/v8/storage/file-devices/ethernet-interfaces";
	public final static String HITACHINAS_AGGREGATE = "/v8/storage/file-devices/aggregate-interfaces";
	public final static String HITACHINAS_VLAN = "/v8/storage/file-devices/vlan-interfaces";
	public final static String HITACHINAS_NODE = "/v8/storage/nodes";
	public final static String HITACHINAS_STORAGEPOOL = "/v8/storage/storage-pools";
	public final static String HITACHINAS_DISK = "/v8/storage/system-drives";
	public final static String HITACHINAS_VOLUME = "/v8/storage/filesystems/xxxxx/virtual-volumes";

	public final static String HITACHINAS_NODE_NVRAM_STATS = "/v8/storage/statistics/xxxxx/NVRAM"; // NVRAM
	public final static String HITACHINAS_NODE_FC_STATS = "/v8/storage/statistics/xxxxx/FibreChannel"; // FIBER_CHANNEL
	public final static String HITACHINAS_NODE_FCPORT_STATS = "/v8/storage/statistics/xxxxx/FibreChannelPerPort"; // FIBER_CHANNELS_PER_PORT
	public final static String HITACHINAS_NODE_ETHERNET_STATS = "/v8/storage/statistics/xxxxx/EtherNet"; // ETHERNET
	public final static String HITACHINAS_NODE_ETHERNETPORT_STATS = "/v8/storage/statistics/xxxxx/EtherNetPerPort"; // ETHERNET_PER_PORT
	public final static String HITACHINAS_SYSTEM_STATS = "/v8/storage/statistics/CONTEXT_ALL"; // CONTEXT_ALL
	public final static String HITACHINAS_NODE_HEAP_USAGE = "/v8/storage/statistics/HEAP_USAGE"; // HEAP_USAGE

	/**************************************************/
	// Lenovo Storage
	/**************************************************/
	public final static String LENOVO_DE_STORAGE_SYSTEMS = "/storage-systems";
	public final static String LENOVO_DE_CONTROLLER = "/controllers";
	public final static String LENOVO_DE_DRIVES = "/drives";
	public final static String LENOVO_DE_ALL_HARDWARE = "/hardware-inventory";
	public final static String LENOVO_DE_STORAGE_POOLS = "/storage-pools";
	public final static String LENOVO_DE_VOLUMES = "/volumes";
	public final static String LENOVO_DE_HOSTS = "/hosts";
	public final static String LENOVO_DE_HOST_GROUPS = "/host-groups";
	public final static String LENOVO_DE_HOST_TYPES = "/host-types";

	public final static String LENOVO_DE_DRIVE_STATS = "/analysed-drive-statistics";
	public final static String LENOVO_DE_VOLUME_STATS = "/analysed-volume-statistics";
	public final static String LENOVO_DE_SYSTEM_STATS = "/analysed-system-statistics";
	public final static String LENOVO_DE_INTF_STATS = "/analysed-interface-statistics";

	/**************************************************/
	// IBM Data Storage
	/**************************************************/
	public final static String IBMDS_TOKEN = "/api/v1/tokens";
	public final static String IBMDS_SYSTEM = "/api/v1/systems";

	public final static String IBMDS_FLASHCOPY = "/api/v1/flashcopy";
	public final static String IBMDS_HOST = "/api/v1/hosts";
	/**
	 * "$host_name$" must be replaced with a host name taken from IBMDS_HOST.
	 */
	public final static String IBMDS_MAPPING = "/api/v1/hosts/$host_name$/mappings";
	public final static String IBMDS_HOSTPORT = "/api/v1/host_ports";
	public final static String IBMDS_ENCLOSURE = "/api/v1/io_enclosures";
	public final static String IBMDS_IOPORT = "/api/v1/ioports";
	public final static String IBMDS_MARRAY = "/api/v1/marrays";
	public final static String IBMDS_NODE = "/api/v1/nodes";
	public final static String IBMDS_POOL = "/api/v1/pools";
	/**
	 * "$poolid$" must be replaced with a pool id taken from IBMDS_POOL.
	 */
	public final static String IBMDS_VOLUME = "/api/v1/pools/$poolid$/volumes";

	/**************************************************/
	// Oracle ZFS Storage
	/**************************************************/
	public final static String ORACLE_ZFS_STORAGE_ACCESS = "/access/v2";
	public final static String ORACLE_ZFS_STORAGE_SERVICES = "/storage/v2";
	public final static String ORACLE_ZFS_HARDWARE_SERVICES = "/hardware/v2";
	public final static String ORACLE_ZFS_ANALYTICS_SERVICES = "/analytics/v2";

	/**
	 * These resource paths are meant to be joined after one of the service base paths above, such
	 * as ORACLE_ZFS_STORAGE_SERVICES.
	 */
	public final static String ORACLE_ZFS_STORAGE_POOLS = "/pools";
	public final static String ORACLE_ZFS_SYSTEM_VERSION = "/system/v2/version";
	public final static String ORACLE_ZFS_STORAGE_LUNS = "/luns";
	public final static String ORACLE_ZFS_STORAGE_FILESYSTEMS = "/filesystems";
	public final static String ORACLE_ZFS_STORAGE_CHASSIS = "/chassis";
	public final static String ORACLE_ZFS_STORAGE_DATASETS = "/datasets";

}
