package com.me.opstor.constants;

/**
 * Column OIDs of the DATA-DOMAIN-MIB (enterprise .1.3.6.1.4.1.19746) tables EMCDDUtil walks, in
 * the order it reads each row. The index columns (enclosure id, disk, power module, sensor, fan and
 * file system index) are walked like the others.
 */
public class StorageSNMPOID {

	/** enclosureListTable: enclosureListNum, enclosureListModel, enclosureListSerialNum, enclosureListIndex (the slot). */
	public static final String[] DATADOMAIN_ENCLOSURE_ATTRIBUTES = {".1.3.6.1.4.1.19746.1.17.1.1.1.2", ".1.3.6.1.4.1.19746.1.17.1.1.1.3",
			".1.3.6.1.4.1.19746.1.17.1.1.1.4", ".1.3.6.1.4.1.19746.1.17.1.1.1.1"};

	/** systemPortsTable: systemPortsPort, systemPortsConnectionType, systemPortsLinkSpeed, systemPortsHardwareAddress. */
	public static final String[] DATADOMAIN_STORAGEPORTS_ATTRIBUTES = {".1.3.6.1.4.1.19746.1.13.3.1.1.2", ".1.3.6.1.4.1.19746.1.13.3.1.1.3",
			".1.3.6.1.4.1.19746.1.13.3.1.1.4", ".1.3.6.1.4.1.19746.1.13.3.1.1.6"};

	/** diskPropertiesTable: diskPropEnclosureID, diskPropIndex, diskModel, diskFirmwareVersion, diskSerialNumber, diskCapacity, diskPropState. */
	public static final String[] DATADOMAIN_DISK_ATTRIBUTES = {".1.3.6.1.4.1.19746.1.6.1.1.1.1", ".1.3.6.1.4.1.19746.1.6.1.1.1.2",
			".1.3.6.1.4.1.19746.1.6.1.1.1.4", ".1.3.6.1.4.1.19746.1.6.1.1.1.5", ".1.3.6.1.4.1.19746.1.6.1.1.1.6",
			".1.3.6.1.4.1.19746.1.6.1.1.1.7", ".1.3.6.1.4.1.19746.1.6.1.1.1.8"};

	/**
	 * fileSystemSpaceTable: fileSystemResourceIndex, fileSystemResourceName, fileSystemSpaceSize, fileSystemSpaceUsed,
	 * fileSystemSpaceAvail (GiB), fileSystemResourceTier, fileSystemPercentUsed (the table has no status column).
	 */
	public static final String[] DATADOMAIN_FS_ATTRIBUTES = {".1.3.6.1.4.1.19746.1.3.2.1.1.1", ".1.3.6.1.4.1.19746.1.3.2.1.1.3",
			".1.3.6.1.4.1.19746.1.3.2.1.1.4", ".1.3.6.1.4.1.19746.1.3.2.1.1.5", ".1.3.6.1.4.1.19746.1.3.2.1.1.6",
			".1.3.6.1.4.1.19746.1.3.2.1.1.9", ".1.3.6.1.4.1.19746.1.3.2.1.1.7"};

	/** powerModuleTable: powerEnclosureID, powerModuleIndex, powerModuleDescription, powerModuleStatus. */
	public static final String[] DATADOMAIN_PS_ATTRIBUTES = {".1.3.6.1.4.1.19746.1.1.1.1.1.1.1", ".1.3.6.1.4.1.19746.1.1.1.1.1.1.2",
			".1.3.6.1.4.1.19746.1.1.1.1.1.1.3", ".1.3.6.1.4.1.19746.1.1.1.1.1.1.4"};

	/** temperatureSensorTable: tempEnclosureID, tempSensorIndex, tempSensorDescription, tempSensorCurrentValue, tempSensorStatus. */
	public static final String[] DATADOMAIN_TS_ATTRIBUTES = {".1.3.6.1.4.1.19746.1.1.2.1.1.1.1", ".1.3.6.1.4.1.19746.1.1.2.1.1.1.2",
			".1.3.6.1.4.1.19746.1.1.2.1.1.1.4", ".1.3.6.1.4.1.19746.1.1.2.1.1.1.5", ".1.3.6.1.4.1.19746.1.1.2.1.1.1.6"};

	/** fanPropertiesTable: fanEnclosureID, fanIndex, fanDescription, fanLevel, fanStatus. */
	public static final String[] DATADOMAIN_FAN_ATTRIBUTES = {".1.3.6.1.4.1.19746.1.1.3.1.1.1.1", ".1.3.6.1.4.1.19746.1.1.3.1.1.1.2",
			".1.3.6.1.4.1.19746.1.1.3.1.1.1.4", ".1.3.6.1.4.1.19746.1.1.3.1.1.1.5", ".1.3.6.1.4.1.19746.1.1.3.1.1.1.6"};
}
