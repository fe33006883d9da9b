package com.me.opstor.utils.smi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.client.CIMClient;

/**
 * One connection to an SMI-S provider: enumerations, association walks from a storage system or a
 * pool, and property values read as text, numbers or arrays. A failed request is recorded on
 * exception as a communication error and gives null.
 */
public class SMIConnectionObject {

	private static final SANLogger out = new SANLogger(SMIConnectionObject.class.getName());
	private static final String[] HEALTH_STATES = {"Unknown", "OK", "Degraded/Warning", "Minor failure", "Major failure", "Critical failure", "Non-recoverable error"};
	private static final String[] ACCESS_TYPES = {"Unknown", "Readable", "Writeable", "Read/Write Supported", "Write Once"};

	/**
	 * Must be set before any request, because every failure is recorded on it.
	 */
	public StorageException exception;
	public CIMInstance raidInstance;
	private CIMClient client;

	/** A new connection to the provider at url, with the smiusername, smipassword and namespace of deviceProps. */
	public static SMIConnectionObject getInstance(String url, Properties deviceProps) {
		SMIConnectionObject sco = new SMIConnectionObject();
		sco.client = new CIMClient(url, deviceProps.getProperty("namespace"), deviceProps.getProperty("smiusername"), deviceProps.getProperty("smipassword"));
		return sco;
	}

	/** True when the class enumerates and an instance carries the property. */
	public boolean testConnection(String className, String property) {
		// A failed enumeration gives false, the same as finding no instance that carries the
		// property.
		List<CIMInstance> instances = enumerateInstance(new CIMObjectPath(className), true, true, true, true, null);
		if (instances != null) {
			for (CIMInstance instance : instances) {
				// One instance carrying the property is enough.
				if (instance.getPropertyValue(property) != null) {
					return true;
				}
			}
		}
		return false;
	}

	public List<CIMInstance> enumerateInstance(CIMObjectPath path, boolean deep, boolean localOnly, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) {
		try {
			// Any exception becomes null, with its message recorded, not only CIM errors.
			return client.enumerateInstances(path, deep, localOnly, includeQualifiers, includeClassOrigin, propertyList);
		} catch (Exception e) {
			out.warning("Enumerating " + path + " failed: " + e.getMessage());
			exception.addCommunicationException(e.getMessage());
			return null;
		}
	}

	public List<CIMInstance> fetchPhysicalPackage(CIMObjectPath arrayPath) {
		return associators(arrayPath, "CIM_SystemPackaging", "CIM_PhysicalPackage");
	}

	public List<CIMInstance> fetchSoftwareIdentity(CIMObjectPath arrayPath) {
		return associators(arrayPath, "CIM_ElementSoftwareIdentity", "CIM_SoftwareIdentity");
	}

	public List<CIMInstance> fetchStoragePool(CIMObjectPath arrayPath) {
		return associators(arrayPath, "CIM_HostedStoragePool", "CIM_StoragePool");
	}

	/**
	 * Disks and ports come from the same CIM_SystemDevice association; the result class separates
	 * them.
	 */
	public List<CIMInstance> fetchDDInstances(CIMObjectPath arrayPath) {
		return associators(arrayPath, "CIM_SystemDevice", "CIM_DiskDrive");
	}

	public List<CIMInstance> fetchStorageVolume(CIMObjectPath poolPath) {
		return associators(poolPath, "CIM_AllocatedFromStoragePool", "CIM_StorageVolume");
	}

	public List<CIMInstance> fetchPorts(CIMObjectPath arrayPath) {
		return associators(arrayPath, "CIM_SystemDevice", "CIM_LogicalPort");
	}

	public List<CIMInstance> fetchVolumeGroups(CIMObjectPath arrayPath) {
		return associators(arrayPath, "CIM_HostedCollection", "IBMTSDS_VolumeGroup");
	}

	/**
	 * Null means the walk failed; an empty list means it found nothing.
	 */
	private List<CIMInstance> associators(CIMObjectPath path, String assocClass, String resultClass) {
		try {
			return client.associators(path, assocClass, resultClass);
		} catch (Exception e) {
			out.warning("Walking " + assocClass + " from " + path + " failed: " + e.getMessage());
			exception.addCommunicationException(e.getMessage());
			return null;
		}
	}

	/** The value as text (an array as its list), null when absent. */
	public String getCIMPropertyValue(CIMInstance instance, String name) {
		Object value = instance.getPropertyValue(name);
		// An array value gives its list form, e.g. "[2, 13]".
		return value == null ? null : String.valueOf(value);
	}

	/** Null when absent. */
	public Long getCIMPropertyLongValue(CIMInstance instance, String name) {
		String value = getCIMPropertyValue(instance, name);
		// A value that is not a whole number, e.g. "1.5", throws NumberFormatException.
		return value == null ? null : Long.valueOf(value);
	}

	/** An absent property gives 0, which HealthState and EnabledState both define as Unknown. */
	public int getCIMPropertyIntValue(CIMInstance instance, String name) {
		String value = getCIMPropertyValue(instance, name);
		// Only an absent property falls back to 0; other text that is not an integer throws.
		return value == null ? 0 : Integer.parseInt(value);
	}

	/** The array's elements; a single value gives a one-element Vector, an absent one null. */
	public Vector getVectorValue(CIMInstance instance, String name) {
		Object value = instance.getPropertyValue(name);
		// A Vector is returned itself; a null value gives null.
		if (value == null || value instanceof Vector) {
			return (Vector) value;
		}
		Vector vector = new Vector();
		vector.add(value);
		return vector;
	}

	/** CIM HealthState: 0 Unknown, 5 OK, 10 Degraded/Warning, 15, 20 and 25 minor, major and critical failure, 30 Non-recoverable error. */
	public String getHealthState(int healthState) {
		// Only multiples of 5 from 0 to 30 are mapped: 15 gives index 3, "Minor failure"; 7 and 35
		// give "Unknown".
		return healthState % 5 == 0 && healthState >= 0 && healthState <= 30 ? HEALTH_STATES[healthState / 5] : "Unknown";
	}

	/** CIM EnabledState 2 (Enabled) is online; every other state is offline. */
	public String getOnlineStateForDisk(int enabledState) {
		return enabledState == 2 ? "online" : "offline";
	}

	public long convertBlocksToBytes(long blocks, long blockSize) {
		// A plain long multiply: 1000 blocks of 512 bytes give 512000. A product past
		// Long.MAX_VALUE wraps.
		return blocks * blockSize;
	}

	/** CIM StorageVolume Access: 0 Unknown, 1 Readable, 2 Writeable, 3 Read/Write Supported, 4 Write Once. */
	public static String getAccessType(String access) {
		// Null or text that is not an integer throws NumberFormatException. Codes out of range
		// give "Unknown".
		int code = Integer.parseInt(access);
		return code >= 0 && code < ACCESS_TYPES.length ? ACCESS_TYPES[code] : "Unknown";
	}

	/** Closes the client; IBMDSUtil passes false and the flag changes nothing here. */
	public void closeConnection(boolean flag) {
		client.close();
	}
}
