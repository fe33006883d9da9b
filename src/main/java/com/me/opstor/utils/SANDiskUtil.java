/*
 * Keeps the stored disk drives of one storage device in step with a freshly collected disk list,
 * and raises disk alerts along the way. updateDiskDrives drives the cycle. It reads the disk names
 * stored under the parent through fetchOldDiskPKList and matches them against the MO_NAME of each
 * new Properties entry. It then deletes disks that are gone, passes new ones to addDiskDrive and
 * known ones to updateDiskDrive, and writes the MANAGED flags of the disk ManagedObject rows in
 * one update. Adding and updating both write a common SANDiskDrive row plus a detail row picked by
 * the modelId string; the column arrays below decide which Properties keys reach each table. Both
 * also turn ONLINE_STATE into a severity, where the states a model accepts map to 5 and the others
 * mostly to 1.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.ITOMEEDataTransfer;
import com.me.opmanager.server.cache.DeviceCache;
import com.me.opmanager.server.cache.DeviceCacheHandler;
import com.me.opmanager.server.license.LicenseFrameWorkAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.datacollector.SMIDataCollectorHelper;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.cli.SANCliUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * Holds only static members, so no instance is needed. The unqualified generateEvent calls below
 * take a HashMap of strings such as category, severity, sourceMoName, moName, eventMsg,
 * event_entity, status and componentName.
 */
public class SANDiskUtil extends AbstractStorageStatusPoller{

    /**
     * Columns of the common SANDiskDrive row. addDiskDrive hands the whole array to
     * SANDBUtil.addRow, while updateDiskDrive copies only the columns whose value in the disk
     * Properties is non-null. PARENT_ID ties the disk to its device and is the column
     * fetchOldDiskPKList filters on.
     */
    public static final String[] SAN_DISK_COLUMNS = {
                "PARENT_ID",
                "DISK_ID",
                "DISK_TYPE",
                "RAW_CAPACITY",
                "CONFIGURED_CAPACITY",
                "USED_CAPACITY",
                "FREE_CAPACITY",
                "ONLINE_STATE",
                "HEALTH_STATE",
                "INSTALL_DATE",
                "SPEED",
                "TEMPERATURE",
                "POWER_SUPPLY_LEVEL",
                "POWER_SUPPLY_STATE",
                "WWN",
                "UID",
                "FRU_NUMBER",
                "DESCRIPTION",
                "ASSOCIATED_POOL",
                "PRIMORDIAL",
                "ACCESS",
                "REMOVAL_CONDITIONS",
                "STATS_KEY",
                "ADDITIONAL_DATA",
                "PARENTCOMPONENTID",
                "PARENTCOMPONENTDETAILID",
                "PARENTNAME",
    };

    /**
     * Detail columns that addDiskDrive writes for models "66" and "67". DISK_ID, which
     * addDiskDrive sets to the new device id before any row is added, links the row to
     * SANDiskDrive.
     */
    public static final String[] EMCVNXE_DISK_COLUMNS = {
                "DISK_ID",
                "SLOT",
                "ENCLOSURE",
    };    
    
    /**
     * Detail columns that addDiskDrive writes for model "1". updateDiskDrive rewrites MODE and
     * DRIVE_PATH_REDUNDANCY for the same model, so both keys must be present in the Properties
     * then.
     */
    public static final String[] LSI_DISK_COLUMNS = {
                "DISK_ID",
                "MODE",
                "DRIVE_PATH_REDUNDANCY",
    };

    /**
     * Detail columns that addDiskDrive writes for models "19" and "48". updateDiskDrive rewrites
     * the three mode columns for both models.
     */
    public static final String[] ARECA_DISK_COLUMNS = {
                "DISK_ID",
                "PIO_MODE",
                "CUDMA_MODE",
                "SUDMA_MODE",
    };

    /**
     * Detail columns that addDiskDrive writes for model "16". updateDiskDrive rewrites every
     * column after DISK_ID, so each of those keys must be present in the Properties on an update.
     */
    public static final String[] INFORTREND_DISK_COLUMNS = {
                "DISK_ID",
                "LOGICAL_CHANNEL_NUMBER",
                "PHYSICAL_CHANNEL_NUMBER",
                "SCSI_ID",
                "SCSI_LUN",
                "DRIVE_BELONGS_TO_LD",
                "DATA_TRANSFER_WIDTH",
                "DRIVE_STATE",
                "SLOT_NO",
                "RESERVED_SPACE",

    };

    /**
     * Detail columns that addDiskDrive writes for model "5". updateDiskDrive rewrites MODE and
     * LAST_ERROR_TIME.
     */
    public static final String[] ACCORDANCE_DISK_COLUMNS = {
                "DISK_ID",
                "MODE",
                "LAST_ERROR_TIME",

    };

    public static final String[] NETAPP_SDK_DISK_COLUMNS = {
                "DISK_ID",
                "AGGREGATE",

    };

    public static final String[] HP_3PAR_DISK_COLUMNS = {
                "DISK_ID",
                "INITIATOR_A",
                "INITIATOR_B",
                "PRIMARY_PORT_PATH",
                "DISK_ELEMENT_NAME",
                "CAGE_TYPE",
                "IS_LD_ALLOCATEABLE",
                "STATE_ON_LOOP_A",
                "STATE_ON_LOOP_B",
                "ALPA_ON_LOOP_A",
                "ALPA_ON_LOOP_B",
                "UNCORRECTABLE_READ_ERRORS",
                "UNCORRECTABLE_WRITE_ERRORS",
                "IS_ESI",
                "ESI_STATE",
                "SPARE_USED_CAPACITY",
                "SPARE_FREE_CAPACITY",

    };

    /**
     * Detail columns that addDiskDrive writes for model "27". updateDiskDrive rewrites OCCUPANCY.
     */
    public static final String[] HP_EVA_SMI_DISK_COLUMNS = {
                "DISK_ID",
                "OCCUPANCY",

    };

    public static final String[] PILLAR_AXIOM_DISK_COLUMNS = {
                "DISK_ID",
                "IS_SPARE",

    };

    /**
     * Detail columns that addDiskDrive writes for model "41". updateDiskDrive rewrites DA_PAIR_ID
     * and DEVICE_ADAPTOR, and only those that are non-null.
     */
    public static final String[] IBM_DS8000_DISK_COLUMNS = {
                "DISK_ID",
                "DA_PAIR_ID",
                "DEVICE_ADAPTOR",

    };

    public static final String[] IBM_SVC_DISK_COLUMNS = {
                "DISK_ID",
                "MDISK_ID",
                "MDISK_NAME",
                "VENDOR_ID",
                "FRU_ID",
                "DISK_DEVICE_ID",
                "MEMBER_ID",
                "ENCLODURE_ID",
                "SLOT_ID",
                "PRODUCT_ID",

    };

    /**
     * Detail columns that addDiskDrive writes for model "35". updateDiskDrive rewrites ADMIN_STATE
     * and SLOT.
     */
    public static final String[] EQUALLOGIC_DISK_COLUMNS = {
                "DISK_ID",
                "ADMIN_STATE",
                "SLOT",

    };

    public static final String[] EMC_SYMMETRIX_DISK_COLUMNS = {
                "DISK_ID",
                "IN_USE",
                "EXTENT_ID",

    };

    /**
     * Detail columns that addDiskDrive writes for model "45". updateDiskDrive rewrites
     * PROTOCOL_VERSION and SMART_STATUS.
     */
    public static final String[] PROMISE_DISK_COLUMNS = {
                "DISK_ID",
                "PROTOCOL_VERSION",
                "SMART_STATUS",

    };

    /**
     * Detail columns that addDiskDrive writes for model "29". updateDiskDrive rewrites the four
     * columns after DISK_ID.
     */
    public static final String[] STOR_EDGE_6920_DISK_COLUMNS = {
                "DISK_ID",
                "DRIVE_ELEMENT_NAME",
                "EXTENT_STATUS",
                "MAX_PARTITIONS",
                "CURRENT_PARTITIONS",

    };

    /**
     * Detail columns that addDiskDrive writes for model "20". updateDiskDrive rewrites all of them
     * except DISK_ID and FAILURE_PREDICTION.
     */
    public static final String[] HP_EVA_CLI_DISK_COLUMNS = {
                "DISK_ID",
		"REQUESTED_USAGE",
		"ACTUAL_USAGE",
		"OCCUPANCY",
		"MIGRATION_STATE",
		"FAILURE_PREDICTION",
		"MEDIA_ACCESSIBLE",
		"LOOP_PAIR",

    };

    /**
     * Detail columns that addDiskDrive writes for models "18" and "55". updateDiskDrive rewrites
     * every column after DISK_ID for both models.
     */
    public static final String[] EMC_CLARIION_DISK_COLUMNS = {
                "DISK_ID",
		"NO_OF_LUNS",
		"HARD_READ_ERRORS",
		"HARD_WRITE_ERRORS",
		"SOFT_READ_ERRORS",
		"SOFT_WRITE_ERRORS",
		"DISK_KEY",

    };
    
    /**
     * Detail columns that addDiskDrive writes for model "13". updateDiskDrive keeps its own copy
     * of this list and writes only the non-null values from it.
     */
    public static final String[] NETAPP_SNMP_DISK_COLUMNS = {
    			"DISK_ID",
    			"DISK_INDEX",
    			"ASSOCIATED_VOLUME",
    			"ASSOCIATED_PLEX",
    			"ASSOCIATED_PLEX_NAME",
    			"ASSOCIATED_RAIDGROUP",
    			"VOLUME_ASSOCIATED_PLEXES_COUNT",
    			"PLEX_ASSOCIATED_RAIDGROUPS_COUNT",
    			"RAIDGROUP_ASSOCIATED_DISK_COUNT",
    			"PRIMARY_PATH_DISK_PORT",
    			"SECONDARY_PATH_NAME",
    			"SECONDARY_PATH_DISK_PORT",
    			"SCSI_ADAPTER",
    			"SCSI_ID",
    			"DISK_IDENTIFIER",
    			"BYTES_PER_SECTOR",
    			"USED_CAPACITY_IN_BLOCKS",
    			"TOTAL_CAPACITY_IN_BLOCKS",

    			"COPY_PERCENT",
    			"BELONGS_TO_POOL",
    			"IS_SPARE",
    };
    
    /**
     * Detail columns that addDiskDrive writes for model "62". DISK_ID here is the third entry and
     * not the first. updateDiskDrive keys its update on DISK_ID and always resets MOUNT_PATH.
     */
    public static final String[] EMC_ISILON_DISK_COLUMNS = {
    	"DEVICE_ID",
    	"NODE_ID" ,
       	"DISK_ID",
    	"DISK_MO_NAME",
    	"ID",
    	"NAME",
    	"MOUNT_PATH",
    	"LOGICAL_NUMBER" ,
    	"CHASSIS_NUMBER"

    };
    
    /**
     * Detail columns that addDiskDrive writes for model "65". updateDiskDrive changes only
     * CONFIGURED_CAPACITY and, when present, FREE_CAPACITY, through SANCliUtil rather than
     * SANDBUtil.
     */
    public static final String[] EMC_UNITY_DISK = {
    	"DISK_ID",
    	"DISK_NAME",
    	"TYPE",
    	"CONFIGURED_CAPACITY" ,
        "FREE_CAPACITY",
    	"TIER",
    	"EOL",
    	};
    
    /**
     * Detail columns that addDiskDrive writes for model "53". Before that write, DISK_MOID is set
     * to the new device id and DISK_ID to the ID property, which is why updateDiskDrive keys this
     * table on DISK_MOID.
     */
    public static final String []  EMCVNX_DISK_COLUMNS = {
    	"RAID_ID",
    	"DISK_ID",
    	"DISK_MOID",
    	"DISK_NAME",
    	"SIZE",
    	"STORAGE_DEVICE_ID",
    	"DISK_TYPE" ,
    	"DISK_IN_USE",
        "SERVERS",
    };

	 /**
	  * Detail columns that addDiskDrive writes for model "68", matched there ignoring case.
	  */
	 public static final String[] IBM_V3X00 = {
	     "DISK_ID",  "DEVICE_ID", "NAME", "ID", "MDISK_GROUP_NAME","BLOCK_SIZE",  "NODE_NAME","ENCLOSURE_ID",};

     /**
      * One logger shared by every static method; exceptions are reported through warning followed
      * by throwing.
      */
     private static SANLogger out = new SANLogger(SANDiskUtil.class.getName());
	/**
	 * Returns the MO names of the disks whose SANDiskDrive PARENT_ID equals parentDeviceId.
	 * updateDiskDrives uses this list as the old state to compare against. Names come back in
	 * whatever order the database returns them.
	 */
	public static ArrayList fetchOldDiskPKList(Long parentDeviceId) throws Exception {
		ArrayList diskList = new ArrayList();
		DataSet ds = null;
		Connection con = null;
		// Only the NAME column is selected; the two joins below reach SANDiskDrive through
		// SanManagedObject.
		SelectQuery sq = new SelectQueryImpl(new Table("ManagedObject"));
		sq.addSelectColumn(new Column("ManagedObject", "NAME"));
		// Links ManagedObject.MOID to SanManagedObject.DEVICE_ID.
		Join join=new Join(new Table("ManagedObject"), new Table("SanManagedObject"),
		new String[]{"MOID"},new String[]{"DEVICE_ID"},2);
		sq.addJoin(join);
		// Links SanManagedObject.DEVICE_ID to SANDiskDrive.DISK_ID, so each disk row contributes
		// its own MO name.
		join=new Join(new Table("SanManagedObject"), new Table("SANDiskDrive"),
		new String[]{"DEVICE_ID"},new String[]{"DISK_ID"},2);
		sq.addJoin(join);
		// A null parentDeviceId still builds the criterion; whatever the query returns for it is
		// what the caller gets.
		Criteria criteria = new Criteria(new Column("SANDiskDrive", "PARENT_ID"), parentDeviceId, QueryConstants.EQUAL);
		sq.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		// Errors from the query itself are logged and not rethrown. The caller then gets the names
		// read so far, and the list returned here is never null.
		try
		{
			con = relApi.getConnection();
			ds = relApi.executeQuery(sq, con);
			// Each NAME value is cast to String and added as is, including null or repeated
			// values.
			while (ds.next())
			{
				String diskName = (String) ds.getValue("NAME");
				diskList.add(diskName);
			}
		}
		catch (Exception e)
		{
			out.warning("[ SANDiskUtil - fetchOldDiskPKList ] Exception while trying to get the old disk list for parent id = "+parentDeviceId);
			out.throwing(e);
		}
		finally
		{
			// The dataset and the connection are closed in separate try blocks, so a failure
			// closing the dataset still lets the connection be closed.
			if (ds != null) {
				try {
					ds.close();
				}
				catch (Exception e) {
					out.warning("[ SANDiskUtil - fetchOldDiskPKList ] Exception while trying to close the dataset ");
					out.throwing(e);
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
					out.warning("[ SANDiskUtil - fetchOldDiskPKList ] Exception while trying to close the connection ");
					out.throwing(e);
				}
			}
		}   
		return diskList;
	}

    /**
     * This method is used to update the Disk details, add new disks, and delete deleted disks.
     * @param Long - parentDeviceId
     * @param ArrayList - diskList (Latest/New Disk List)
     * @return NONE
     * @throws Exception
     */
	public static void updateDiskDrives(DataObject dataObj, String modelId, Long parentDeviceId, ArrayList diskList) throws Exception {

		// The parent name, type and category found here are reused for every deleted, added and
		// updated disk in this call. The category goes into every event raised for a deleted disk.
		String parentMOName = null;
		String deviceType = null;
		String category = null;
		// A failed lookup is only logged. The three values then stay null and the rest of the
		// method runs with them.
		try {
			parentMOName = MODBUtil.getInstance().getMONameForId(parentDeviceId);
			deviceType = SANDBUtil.getTypeFromMoID(parentDeviceId);
			category = OIDDataUtil.getInstance().getCategoryName(deviceType);
		}
		catch (Exception e) {
			out.warning("[ SANDiskUtil - updateDiskDrives ] Exception while fetching the Device Name for the Device Id = " + parentDeviceId + ". Message = " + e.getMessage());
			out.throwing(e);
		}

		// Loads the ManagedObject rows whose PARENTKEY is the parent's name and whose TYPE is
		// DISK. The update loop flips MANAGED on these rows, and the whole object is written back
		// once after both loops.
		Hashtable parenttable = new Hashtable();
		parenttable.put("PARENTKEY", parentMOName);
		parenttable.put("TYPE", "DISK");
		DataObject mobj = SANDBUtil.getDataObjectFromCriteriaHash(parenttable, "ManagedObject");
		ArrayList oldDiskPKList = null;

		// A failure here leaves oldDiskPKList null, which skips the comparison branch below.
		try {
			oldDiskPKList = SANDiskUtil.fetchOldDiskPKList(parentDeviceId);
		}
		catch (Exception e) {
			out.warning("[ SANDiskUtil - updateDiskDrives ] Exception while fetching the old Disk Primary Key List. Message = " + e.getMessage());
			out.throwing(e);
		}

		if (oldDiskPKList != null) {
			ArrayList newDiskPKList = null;
			Hashtable newDiskTable = null;
			// With a null diskList no disk is deleted, added or updated, and the ManagedObject
			// write is skipped.
			if (diskList != null) {
				newDiskPKList = new ArrayList();
				newDiskTable = new Hashtable();
				for (int i = 0; i < diskList.size(); i++) {
					// Each element must be a Properties, or the cast throws ClassCastException.
					// Its MO_NAME becomes the key matched against the stored names.
					Properties diskProps = (Properties) diskList.get(i);
					String diskIdentifier = diskProps.getProperty("MO_NAME");                    
                    // On server role 2 each disk name gets ".<probe key>" appended, unless it
                    // already ends with it, so names match the stored ones. Example: probe key 7
                    // turns "disk1" into "disk1.7" and leaves "disk1.7" as it is. A null MO_NAME
                    // is left for the null check below to log.
                    if (NmsUtil.getServerRole() == 2 && diskIdentifier != null) {
                        long probeID = Long.parseLong(NmsUtil.getProbeKey());
                        diskIdentifier = diskProps.getProperty("MO_NAME");
                        diskIdentifier = diskIdentifier.endsWith("."+probeID) ? diskIdentifier : diskIdentifier + "." + String.valueOf(probeID);
                    }
					// A repeated MO_NAME appears twice in newDiskPKList, while newDiskTable keeps
					// only the last Properties put for it.
					if (diskIdentifier != null) {
						newDiskPKList.add(diskIdentifier);
						newDiskTable.put(diskIdentifier, diskProps);
					}
					else {
						out.warning("[ SANDiskUtil - updateDiskDrives ] Disk Identifier is null");
					}
				}

				out.info("parent MOName is : "+parentMOName+"  New Disk Count : "+newDiskPKList.size()+" OLD Disk Count : "+oldDiskPKList.size());
                // A fresh disk list shorter than half the stored list is treated as an incomplete
                // poll and the method returns before any delete, add or update. Example: 20 stored
                // disks and 9 fetched gives 9 * 2 < 20, so nothing changes; 3 stored and 1 fetched
                // gives 2 < 3, so nothing changes either.
                if (oldDiskPKList != null && newDiskPKList != null && newDiskPKList.size() * 2 < oldDiskPKList.size()) {
                    out.info("[ SANDiskUtil - updateDiskDrives ] Number of disk fetched is not equal to half of the old count hence returning");
                    return;
                }

				// Deletion pass: every stored name that no longer appears in the new list is
				// removed before any disk is added or updated.
				for (int i = 0; i < oldDiskPKList.size(); i++) {
					if (!newDiskPKList.contains(oldDiskPKList.get(i))) {
						String deletedDiskMOName = (String) oldDiskPKList.get(i);
						
						out.fine("[ SANDiskUtil - updateDiskDrives ] Deleted Disk MO Name = " + deletedDiskMOName);
						// The display name and MO id are read before the delete call removes the
						// object.
						String diskDisplayName = SANUtil.getDisplayName(deletedDiskMOName);					  
                        Long thisDiskId = MODBUtil.getInstance().getMoID(deletedDiskMOName);					
						// Uses the same "<disk MO name>_STATE" entity form that updateDiskDrive
						// and addDiskDrive use for the disk's state events.
						String entity = deletedDiskMOName + "_STATE";
						boolean isDeleted = false;
						try {							
							try {
								// isDeleted takes the result of TopoUtil.deleteObject. If removing
								// the ManagedObject id then throws, isDeleted keeps that value and
								// the deletion event can still be raised.
								isDeleted = TopoUtil.deleteObject(deletedDiskMOName);
								SANUtil.deleteFromManagedobjectID(new Long[]{thisDiskId});
							}
							catch (Exception e) {
								out.warning("[ SANDiskUtil - updateDiskDrives ] Exception while deleting the Disk Drive = " + deletedDiskMOName + ". Message = " + e.getMessage());
								out.throwing(e);
							}
							// The deletion event is skipped when the delete reported false or when
							// the DISABLE_DISK_DELETION_ALERT parameter is exactly "true".
							if (isDeleted && !"true".equals(NmsUtil.getParameter("DISABLE_DISK_DELETION_ALERT"))) {
								
								HashMap<String, String> eventProps = new HashMap<String, String>();
								eventProps.put("category", category);
								eventProps.put("severity", "1");
								eventProps.put("sourceMoName", parentMOName);
								eventProps.put("moName", deletedDiskMOName);
								eventProps.put("eventMsg", "Disk - " + diskDisplayName + " deleted");								    
								eventProps.put("event_entity", entity);
								// Prefers the display name from the device cache and falls back to
								// SANUtil.getDisplayName when the parent is not cached.
								DeviceCache deviceCache =DeviceCacheHandler.getInstance().getDevice(parentMOName);
								if(deviceCache != null) {
								    eventProps.put("sourceDisplayName", deviceCache.getDisplayName());
								}
								else {
								    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(parentMOName));
								}
								eventProps.put("status", "DOWN");
								eventProps.put("componentName", "DISK");
								// Deletion events always carry severity "1" and status DOWN. An
								// exception while building or sending one is caught by the outer
								// catch, so the loop goes on to the next disk.
								generateEvent(eventProps);
								
							}
						}
						catch (Exception e) {
							out.warning("[ SANDiskUtil - updateDiskDrives ] Exception while generating event for the deleted disk = " + deletedDiskMOName + ". Message = " + e.getMessage());
							out.throwing(e);
						}
					}
				}

				// Add-or-update pass over the new names in their collected order. Names not stored
				// yet are added; stored ones are updated.
				for (int i = 0; i < newDiskPKList.size(); i++) {
					if (!oldDiskPKList.contains(newDiskPKList.get(i))) {
					    Properties diskProp = (Properties) newDiskTable.get(newDiskPKList.get(i));
						// addDiskDrive reads MO_PARENT_NAME as the event source, so it must be set
						// before the call.
						diskProp.setProperty("MO_PARENT_NAME", parentMOName);
						try {
						    // addDiskDrive returns -1 when no disk was created, and the name-to-id
						    // cache is then left alone. Otherwise the UID and the new id are
						    // recorded under the supplied typeVsNameIdMap.
						    long diskId = addDiskDrive(dataObj, modelId,diskProp);
							if(diskId != -1 && diskProp.containsKey("typeVsNameIdMap")) {
								StorageDBCache.addToTypeVsNameIdMap((Map)diskProp.get("typeVsNameIdMap"), 7, String.valueOf(diskProp.get("UID")), diskId);
							}
						}
						catch (SANLicenseException le) {
							out.warning("[ SANDiskUtil - addDiskDrive ] License limit exceeded exception. Message = " + le.getMessage());
							throw le;
						}

					}
					else if (oldDiskPKList.contains(newDiskPKList.get(i))) {
						// Updating a known disk needs its MO id, found by name, both for the
						// MANAGED flag and for updateDiskDrive.
						String diskMOName = (String) newDiskPKList.get(i);
						Long thisDiskDeviceId = MODBUtil.getInstance().getMoID(diskMOName);
						Properties diskProp=(Properties) newDiskTable.get(newDiskPKList.get(i));
						// A missing ONLINE_STATE becomes "Not Available", which falls into the
						// else branch and sets MANAGED to "true".
						String diskOnlineState = diskProp.getProperty("ONLINE_STATE","Not Available");
						Criteria crit = new Criteria(new Column("ManagedObject", "MOID"), thisDiskDeviceId, QueryConstants.EQUAL);
						Row row = mobj.getRow("ManagedObject",crit);
						// A disk with no matching row in mobj keeps no MANAGED change but is still
						// passed to updateDiskDrive.
						if(row!=null){
							// For example, "Hot Spare Ready", "SPARE" or "unbound" (compared
							// ignoring case) mark the disk unmanaged; any other state marks it
							// managed.
							if(diskOnlineState.equalsIgnoreCase("spare") || diskOnlineState.equalsIgnoreCase("unbound") || diskOnlineState.equalsIgnoreCase("hot spare ready")){  
								row.set("MANAGED", "false");
							}
							else{
								row.set("MANAGED", "true");                            
							}
							mobj.updateRow(row);
						}
						// Exceptions from updateDiskDrive are not caught here and end the whole
						// method.
						updateDiskDrive(dataObj, modelId, parentMOName, thisDiskDeviceId, diskProp);						
						if(diskProp.containsKey("typeVsNameIdMap")) {
							StorageDBCache.addToTypeVsNameIdMap((Map)diskProp.get("typeVsNameIdMap"), 7, String.valueOf(diskProp.get("UID")), thisDiskDeviceId);
						}					
					}
				}
				// A clone of mobj is written to the database, and the original is then sent
				// through ITOMEEDataTransfer. Failure of either is logged and does not stop the
				// steps after this block.
				try {
					DataAccess.update((DataObject)mobj.clone());
					ITOMEEDataTransfer.getInstance().sendData(mobj, 376, 1, 2);
				} catch (Exception e) {
					out.warning("Exception occured while updating ManagedObject during Status Polling, Message :" + e.getMessage());
					out.throwing(e);
				}
			}
		}
		else {
			out.info("[ SANDiskUtil - updateDiskDrives ] Old Disk List is null ");
		}
		// Runs unless the half-count guard returned early. The count is the size of diskList, so
		// it includes entries whose MO_NAME was null.
		SANDBUtil.updateRaidDriveCount(dataObj, parentDeviceId, diskList.size());
		// The license counts are reloaded only when the number of disks changed. For example, 10
		// stored and 12 fetched triggers a reload, while 10 and 10 does not.
		if (oldDiskPKList.size() != diskList.size()) {
			LicenseFrameWorkAPI.getInstance().loadAvailableCountCache();
		}
	}

    /**
     * This method is used to update the Disk Drive details.
     * @param String - modelId
     * @param String - parentMOName
     * @param Long - diskDeviceId
     * @param Properties - diskProp (Disk properties)
     * @return NONE
     * @throws Exception
     */
    public static void updateDiskDrive(DataObject dataObj, String modelId, String parentMOName, Long diskDeviceId, Properties diskProp) throws Exception {

        // Every step below needs the disk to be known by id already, since its MO name, state
        // entity and old severity all come from that id.
        String diskMOName = MODBUtil.getInstance().getMONameForId(diskDeviceId);
        String diskOnlineStateEntity = diskMOName + "_STATE";
        Long parentDeviceId = MODBUtil.getInstance().getMoID(parentMOName);
        String deviceType = SANDBUtil.getTypeFromMoID(parentDeviceId);
        String category = OIDDataUtil.getInstance().getCategoryName(deviceType);
        int diskOnlineStateOldSeverity = SANDBUtil.getOldSeverity(diskOnlineStateEntity);
        // The current severity starts at the old one. A state that no branch below changes
        // therefore leaves both equal, and no event is raised.
        int diskOnlineStateCurrentSeverity = diskOnlineStateOldSeverity;

        // Every detail update below except models "53" and "65" is keyed on DISK_ID through the
        // shared dataObj.
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("DISK_ID", diskDeviceId);

        // Only non-null columns are copied, because Properties rejects null values.
        Properties sanDiskProps = new Properties();
        for (String columnName : SAN_DISK_COLUMNS) {
            if (diskProp.get(columnName) != null) {
                sanDiskProps.put(columnName, diskProp.get(columnName));
            }
        }
        // The common row is updated before any model-specific table.
        SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "SANDiskDrive", sanDiskProps);

        // In branches that call put directly, each named key must be present in diskProp, because
        // Properties rejects a null value with a NullPointerException. The branches for models
        // "41", "62" and "13" filter out null values first.
        if (modelId.equals("1")) {
            Properties lsiDiskProps = new Properties();
            lsiDiskProps.put("MODE", diskProp.get("MODE"));
            lsiDiskProps.put("DRIVE_PATH_REDUNDANCY", diskProp.get("DRIVE_PATH_REDUNDANCY"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskLSI", lsiDiskProps);
        }
        else if (modelId.equals("5")) {
            Properties accordanceDiskProps = new Properties();
            accordanceDiskProps.put("MODE", diskProp.get("MODE"));
            accordanceDiskProps.put("LAST_ERROR_TIME", diskProp.get("LAST_ERROR_TIME"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskAccordance", accordanceDiskProps);
        }
        else if (modelId.equals("27")) {
            Properties hpEVASMIDiskProps = new Properties();
            hpEVASMIDiskProps.put("OCCUPANCY", diskProp.get("OCCUPANCY"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskHPEVASMI", hpEVASMIDiskProps);        
        }
        else if (modelId.equals("16")) {
            Properties infortrendDiskProps = new Properties();
            infortrendDiskProps.put("LOGICAL_CHANNEL_NUMBER", diskProp.get("LOGICAL_CHANNEL_NUMBER"));
            infortrendDiskProps.put("PHYSICAL_CHANNEL_NUMBER", diskProp.get("PHYSICAL_CHANNEL_NUMBER"));
            infortrendDiskProps.put("SCSI_ID", diskProp.get("SCSI_ID"));
            infortrendDiskProps.put("SCSI_LUN", diskProp.get("SCSI_LUN"));
            infortrendDiskProps.put("DRIVE_BELONGS_TO_LD", diskProp.get("DRIVE_BELONGS_TO_LD"));
            infortrendDiskProps.put("DATA_TRANSFER_WIDTH", diskProp.get("DATA_TRANSFER_WIDTH"));
            infortrendDiskProps.put("DRIVE_STATE", diskProp.get("DRIVE_STATE"));
            infortrendDiskProps.put("SLOT_NO", diskProp.get("SLOT_NO"));
            infortrendDiskProps.put("RESERVED_SPACE", diskProp.get("RESERVED_SPACE"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskInfortrend", infortrendDiskProps);
        }
        else if (modelId.equals("19") || modelId.equals("48")) {
            Properties arecaDiskProps = new Properties();
            arecaDiskProps.put("PIO_MODE", diskProp.get("PIO_MODE"));
            arecaDiskProps.put("CUDMA_MODE", diskProp.get("CUDMA_MODE"));
            arecaDiskProps.put("SUDMA_MODE", diskProp.get("SUDMA_MODE"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskAreca", arecaDiskProps);
        }
        else if (modelId.equals("20")) {
            Properties hpEVACLIDiskProps = new Properties();
            hpEVACLIDiskProps.put("REQUESTED_USAGE", diskProp.get("REQUESTED_USAGE"));
            hpEVACLIDiskProps.put("ACTUAL_USAGE", diskProp.get("ACTUAL_USAGE"));
            hpEVACLIDiskProps.put("OCCUPANCY", diskProp.get("OCCUPANCY"));
            hpEVACLIDiskProps.put("MIGRATION_STATE", diskProp.get("MIGRATION_STATE"));
            hpEVACLIDiskProps.put("MEDIA_ACCESSIBLE", diskProp.get("MEDIA_ACCESSIBLE"));
            hpEVACLIDiskProps.put("LOOP_PAIR", diskProp.get("LOOP_PAIR"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskHPEVACLI", hpEVACLIDiskProps);
        }
        else if (modelId.equals("29")) {
            Properties storeEdgeDiskProps = new Properties();
            storeEdgeDiskProps.put("DRIVE_ELEMENT_NAME", diskProp.get("DRIVE_ELEMENT_NAME"));
            storeEdgeDiskProps.put("EXTENT_STATUS", diskProp.get("EXTENT_STATUS"));
            storeEdgeDiskProps.put("MAX_PARTITIONS", diskProp.get("MAX_PARTITIONS"));
            storeEdgeDiskProps.put("CURRENT_PARTITIONS", diskProp.get("CURRENT_PARTITIONS"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskStorEdge6920", storeEdgeDiskProps);
        }
        else if (modelId.equals("34")) {
            // The properties are built but never written to any table.
            Properties symmDiskProps = new Properties();
            symmDiskProps.put("IN_USE", diskProp.get("IN_USE"));
            symmDiskProps.put("EXTENT_ID", diskProp.get("EXTENT_ID"));
        }
        else if (modelId.equals("35")) {
            Properties equalLogicDiskProps = new Properties();
            equalLogicDiskProps.put("ADMIN_STATE", diskProp.get("ADMIN_STATE"));
            equalLogicDiskProps.put("SLOT", diskProp.get("SLOT"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskEqualLogic", equalLogicDiskProps);
        }
        else if (modelId.equals("41")) {
            // Only non-null adapter values are copied, so a missing one leaves the stored value as
            // it is.
            Properties dsDiskProps = new Properties();
            for (String column : new String[] {"DA_PAIR_ID", "DEVICE_ADAPTOR"}) {
                if (diskProp.get(column) != null) {
                    dsDiskProps.put(column, diskProp.get(column));
                }
            }
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskIBMDS8000", dsDiskProps);
        }
        else if (modelId.equals("45")) {
            Properties promiseDiskProps = new Properties();
            promiseDiskProps.put("PROTOCOL_VERSION", diskProp.get("PROTOCOL_VERSION"));
            promiseDiskProps.put("SMART_STATUS", diskProp.get("SMART_STATUS"));         
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskPromise", promiseDiskProps);
        } 
        else if (modelId.equals("62")) {
        	// Copies the listed columns that are non-null. MOUNT_PATH is not taken from diskProp.
        	Properties isilonDiskProps=new Properties();
			for (String column : new String[] {"DEVICE_ID", "NODE_ID", "DISK_MO_NAME", "ID", "NAME", "LOGICAL_NUMBER", "CHASSIS_NUMBER"}) {
				if (diskProp.get(column) != null) {
					isilonDiskProps.put(column, diskProp.get(column));
				}
			}
			// MOUNT_PATH is overwritten with "Not Available" on every update, whatever was stored
			// before.
			isilonDiskProps.put("MOUNT_PATH","Not Available"); 
			SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "EMCIsilonDisk", isilonDiskProps);
		}
        else if(modelId.equalsIgnoreCase("13")) {
		    Properties netappDiskProps = new Properties();
            String[] columns =  {
	            "DISK_INDEX",
	            "ASSOCIATED_VOLUME",
	            "ASSOCIATED_PLEX",
	            "ASSOCIATED_PLEX_NAME",
    			"ASSOCIATED_RAIDGROUP",
    			"VOLUME_ASSOCIATED_PLEXES_COUNT",
    			"PLEX_ASSOCIATED_RAIDGROUPS_COUNT",
		        "RAIDGROUP_ASSOCIATED_DISK_COUNT",
		        "PRIMARY_PATH_DISK_PORT",
		        "SECONDARY_PATH_NAME",
		        "SECONDARY_PATH_DISK_PORT",
		        "SCSI_ADAPTER",
		        "SCSI_ID",
		        "DISK_IDENTIFIER",
		        "BYTES_PER_SECTOR",
		        "ASSOCIATED_VOLUME",
		        "USED_CAPACITY_IN_BLOCKS",
		        
		        "TOTAL_CAPACITY_IN_BLOCKS",

		        "COPY_PERCENT",
		        "BELONGS_TO_POOL",
		        "IS_SPARE",
	        };
            // Null values are skipped, so a key missing from diskProp leaves that column
            // unchanged. A name listed twice is simply copied twice.
            for(String column : columns) {
                if (diskProp.get(column) != null) {
                    netappDiskProps.put(column, diskProp.get(column));
                }
            }
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskNetAppSNMP", netappDiskProps);
            
        }
        else if(modelId.equalsIgnoreCase("65")) {
            // Goes through SANCliUtil without dataObj. CONFIGURED_CAPACITY must be present, while
            // FREE_CAPACITY is copied only when the key exists; a Properties key never holds null,
            // so containsKey also means non-null.
            Properties emcUnityProps = new Properties();
            emcUnityProps.put("CONFIGURED_CAPACITY", diskProp.get("CONFIGURED_CAPACITY"));
            if(diskProp.containsKey("FREE_CAPACITY")) {
                emcUnityProps.put("FREE_CAPACITY", diskProp.get("FREE_CAPACITY"));
            }
            SANCliUtil.updateRowBasedOnPrimaryKeys(keyColumns, "EMCUnityDISK", emcUnityProps);
        }
        else if(modelId.equalsIgnoreCase("53")) {
            // This table keeps the device id in DISK_MOID, because addDiskDrive stores the ID
            // property in DISK_ID for this model. The key is therefore switched before the update.
            keyColumns=new Hashtable();
            keyColumns.put("DISK_MOID", diskDeviceId);
            Properties emcvnxProps=new Properties();
            emcvnxProps.put("SIZE", diskProp.get("SIZE"));
            SANCliUtil.updateRowBasedOnPrimaryKeys(keyColumns, "VNXDisk", emcvnxProps);

        }
        else if (modelId.equals("18") || modelId.equals("55")) {
            Properties emcClariionDiskProps = new Properties();
            emcClariionDiskProps.put("NO_OF_LUNS", diskProp.get("NO_OF_LUNS"));
            emcClariionDiskProps.put("HARD_READ_ERRORS", diskProp.get("HARD_READ_ERRORS"));
            emcClariionDiskProps.put("HARD_WRITE_ERRORS", diskProp.get("HARD_WRITE_ERRORS"));
            emcClariionDiskProps.put("SOFT_READ_ERRORS", diskProp.get("SOFT_READ_ERRORS"));
            emcClariionDiskProps.put("SOFT_WRITE_ERRORS", diskProp.get("SOFT_WRITE_ERRORS"));
            emcClariionDiskProps.put("DISK_KEY", diskProp.get("DISK_KEY"));
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "DiskEMCClariion", emcClariionDiskProps);
        }
        
        // A missing ONLINE_STATE becomes "Not Available". In most branches below that string
        // counts as a failed state and gives severity 1.
        String diskOnlineState = diskProp.getProperty("ONLINE_STATE","Not Available"); 
        String diskHealthState = diskProp.getProperty("HEALTH_STATE","Not Available");

        // Map the online state reported for each model to an alert severity
        if (modelId.equals("5")) {

            if (diskOnlineState.equalsIgnoreCase("DISK PRESENT")) {
                diskOnlineStateCurrentSeverity = 5;
            }
            else {
                diskOnlineStateCurrentSeverity = 1;
            }
        }
        else if(modelId.equals("65")){
            // Models "65", "66" and "67" report the state as a number string; only "5" gives 5, so
            // "7" gives 1.
            if(diskOnlineState.equalsIgnoreCase("5")){
                diskOnlineStateCurrentSeverity = 5;
            }
            else {
                diskOnlineStateCurrentSeverity = 1;
		    }
        }
        else if (modelId.equals("66") || modelId.equals("67")) {
            if(diskOnlineState.equalsIgnoreCase("5")){
                diskOnlineStateCurrentSeverity = 5;
            }else{
                diskOnlineStateCurrentSeverity = 1;
            }
        }    
		else if (modelId.equals("1")) {
			if (diskOnlineState.toLowerCase().indexOf("optimal") == -1
					&& diskOnlineState.toLowerCase().indexOf("online") == -1) {
				diskOnlineStateCurrentSeverity = 1;
			}
			else {
				diskOnlineStateCurrentSeverity = 5;
			}
		}
		else if (modelId.equals("27")) {
			diskOnlineStateCurrentSeverity = HPEVASMIUtil.getSeverityFromOperStatus(diskOnlineState);
		}
		else if (modelId.equals("18") || modelId.equals("55")) {
			diskOnlineStateCurrentSeverity = EMCClariionUtil.getDiskSeverityFromStatus(diskOnlineState);
		}
        else if(modelId.equals("35")){
            if((diskOnlineState.indexOf("Failed") != -1) || (diskOnlineState.indexOf("failed") != -1) || (diskOnlineState.indexOf("Unhealthy")!=-1)){
                 diskOnlineStateCurrentSeverity = 1;
            }else{
                 diskOnlineStateCurrentSeverity = 5;
            }
        }
        else if (modelId.equals("24") 
        		 || modelId.equals("29") 
        		 || modelId.equals("34")
        		 || modelId.equals("30") 
        		 || modelId.equals("41")) {
			diskOnlineStateCurrentSeverity = SMIArrayUtil.getSeverityFromOperStatus(diskOnlineState);
        }
        else if(modelId.equals("62") || modelId.equals("61")) {
            if(diskOnlineState.equalsIgnoreCase("OK") || diskOnlineState.equalsIgnoreCase("HEALTHY")){
                 diskOnlineStateCurrentSeverity = 5;
            }else{
                 diskOnlineStateCurrentSeverity = 1;
            }
        }
        else if (modelId.equals("68")) {
            diskOnlineStateCurrentSeverity = 1;
            if(diskOnlineState.equalsIgnoreCase("Online")) {
                diskOnlineStateCurrentSeverity = 5;
            }
        }
        else if (modelId.equalsIgnoreCase("69")) {
        	if(diskOnlineState.equalsIgnoreCase("Enabled") || diskOnlineState.equalsIgnoreCase("Starting")) {
        		diskOnlineStateCurrentSeverity = 5;
        	}
            else {
            	diskOnlineStateCurrentSeverity = 1;
            }
        } 
        else if (modelId.equals("20")) {
            if (diskOnlineState.indexOf("fail") != -1 || diskOnlineState.indexOf("fault") != -1
                    || diskOnlineState.indexOf("bad") != -1 || diskOnlineState.indexOf("critical") != -1) {
                diskOnlineStateCurrentSeverity = 1;
            }
            else if (diskOnlineState.indexOf("attention") != -1 || diskOnlineState.indexOf("abnormal") != -1) {
                diskOnlineStateCurrentSeverity = 4;
            }
            else {
                diskOnlineStateCurrentSeverity = 5;
            }
        }
        else if (modelId.equals("16")) {
            if (diskOnlineState.equalsIgnoreCase("OFFLINE")) {
                diskOnlineStateCurrentSeverity = 1;
            }
            else {
                diskOnlineStateCurrentSeverity = 5;
            }
        }
        else if (modelId.equals("53")) {
            diskOnlineStateCurrentSeverity = 1;
            if (diskOnlineState.equalsIgnoreCase("true")) {
                diskOnlineStateCurrentSeverity = 5;
            }
        }
        else if (modelId.equalsIgnoreCase("13")) {
            if (diskOnlineState.equalsIgnoreCase("SPARE") || diskOnlineState.equalsIgnoreCase("ACTIVE")
                    || diskOnlineState.toUpperCase().indexOf("SCRUBBING") != -1) {
                diskOnlineStateCurrentSeverity = 5;
            }
            else {
                diskOnlineStateCurrentSeverity = 1;
            }
        }
        else if(diskOnlineState.equals("online")) {
            diskOnlineStateCurrentSeverity = 5;
        }   
        else if (!"spare".equalsIgnoreCase(diskOnlineState)) {
            diskOnlineStateCurrentSeverity = 1;
        }

        // An event needs a changed severity, and a negative old severity only counts when the new
        // one is not 5. For example: old -1 and new 5 raise nothing; old -1 and new 1 raise one;
        // old 5 and new 5 raise nothing; old 1 and new 5 raise one.
        if (((diskOnlineStateOldSeverity >= 0) || (diskOnlineStateCurrentSeverity != 5)) && (diskOnlineStateCurrentSeverity != diskOnlineStateOldSeverity)) {
            // Setting DISABLE_DISK_STATUSCHANGE_ALERT_STATUSPOLLING to exactly "true" turns off
            // these state-change events.
            if (!"true".equals(NmsUtil.getParameter("DISABLE_DISK_STATUSCHANGE_ALERT_STATUSPOLLING"))) {
				// STATS_KEY serves both as the name in the message and as the event's
				// sourceDisplayName. A missing key gives "null" in the message.
				String diskDisplayName = diskProp.getProperty("STATS_KEY");
                String eventMessage = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;				       		   
				
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", category);
				eventProps.put("severity", String.valueOf(diskOnlineStateCurrentSeverity));
				eventProps.put("sourceMoName", parentMOName);
				eventProps.put("moName", diskMOName);
				eventProps.put("eventMsg", eventMessage);
				eventProps.put("sourceDisplayName", diskDisplayName);
				eventProps.put("event_entity", diskOnlineStateEntity);
				// Only severity 1 gives status DOWN. A severity 4 from the model "20" branch, for
				// example, goes out with status UP.
				if (diskOnlineStateCurrentSeverity == 1) {
					eventProps.put("status", "DOWN");
				}
				else {
					eventProps.put("status", "UP");
				}
				eventProps.put("componentName", "DISK");
				generateEvent(eventProps);
			}
		}
	}

    /**
     * This method is used to add the details of a disk.
     * @param String - modelId
     * @param Properties - diskProp
     * @return long - diskDeviceId
     * @throws Exception
     */
	public static long addDiskDrive(DataObject dataObj, String modelId,Properties diskProp) throws Exception {

		// Creates the disk's managed object, its SanManagedObject and SANDiskDrive rows, a detail
		// row for the model, and product and support info rows. It can also raise an alert or set
		// the availability. The new device id is returned, or -1 when the object, its name or its
		// SanManagedObject row could not be created.
		boolean isAdded = true;        
		long diskDeviceId = -1;
		// Only the text "true", ignoring case, enables default events. A missing key defaults to
		// "true", while "yes" or "1" disable them.
		boolean generateDefaultEvent = Boolean.valueOf(String.valueOf(diskProp.getOrDefault("generateDefaultEvent", "true")));
		// A null managed object skips all database writes, and the method returns -1.
		ManagedObject diskMO = SANUtil.createMO(diskProp);
		out.fine("Disk Mo Created, name :  " + (diskMO != null ? diskMO.getName() : null));       
		if (diskMO != null) { 
			// MO_PARENT_NAME is set by updateDiskDrives before this call. PARENT_ID is turned into
			// a string, so a missing key becomes "null" before the type lookup.
			String parentMOName = diskProp.getProperty("MO_PARENT_NAME");
			String diskMOName = diskMO.getName();
			String diskDisplayName = diskMO.getDisplayName();
			String entity = diskMOName + "_STATE";				   
			String parentDeviceId = String.valueOf(diskProp.get("PARENT_ID"));
			String deviceType = SANDBUtil.getTypeFromMoID(parentDeviceId);
			String category = OIDDataUtil.getInstance().getCategoryName(deviceType);
			String message = "";
			try {
				try {
				    message = "New Disk " + diskProp.getProperty("MO_DISPLAY_NAME") + " Added";

				}
				catch (Exception e) {
					out.warning("[ SANDiskUtil - addDiskDrive ] Exception while constructing the event message. Message = " + e.getMessage());
					out.throwing(e);
				}
			}
			catch (Exception e) {
				out.warning("[ SANDiskUtil - addDiskDrive ] Exception while generating event for Source = " + parentMOName + ". Entity = " + entity + ". Category = " + category + ". Severity = 5. Event Message = " + message + ". Message = " + e.getMessage());
				out.throwing(e);
			}
			// Severity stays 1 and status UP unless a branch below changes them. Only branches
			// that find a bad state set generateEvent.
			int severity = 1;
			boolean generateEvent = false;
			String status = "UP";
			if (diskMOName != null) {
                long discoveredTime = System.currentTimeMillis();
				try {
				    // The discovery time is passed as epoch milliseconds in string form. A failure
				    // is only logged and leaves diskDeviceId at -1.
				    diskDeviceId = SANDBUtil.addSanManagedObjectRow(dataObj, diskMOName, "", diskProp.getProperty("MO_LOCATION", "Not Available"), discoveredTime + "");
				}
				catch (Exception e) {
					out.warning("[ SANUtil - addDiskDrive ] Exception while adding an entry in SanManagedObject. Message = " + e.getMessage());
					out.throwing(e);
				}

				if (diskDeviceId != -1) {
					// DISK_ID is set before any row is added, because SAN_DISK_COLUMNS and every
					// detail column array except the model "53" array read it from diskProp.
					diskProp.put("DISK_ID", diskDeviceId);
                    String diskOnlineState = diskProp.getProperty("ONLINE_STATE","Not Available");
                    // Applies to every model: a storage object reported "offline" (ignoring case)
                    // is marked DOWN when default events are enabled. A model branch below may
                    // still override the message, status or severity.
                    if (diskProp.getProperty("isStorageObject", "Not Available").equalsIgnoreCase("true")) {
                        if (generateDefaultEvent && diskOnlineState.equalsIgnoreCase("offline")) {
                            status = "DOWN";
                            generateEvent = true;
                            message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
                        }
                    }
					// This check stands apart from the chain below, so for models "65", "66" and
					// "67" it runs in addition to that chain. Any state other than "5" marks the
					// disk DOWN.
					if(modelId.equals("65") || modelId.equals("66") || modelId.equals("67")){
						if(!diskOnlineState.equalsIgnoreCase("5")){
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}	
					// For each branch of this chain the accepted states match updateDiskDrive's
					// severity mapping for that model. Models "46", "54" and "61" get their
					// mapping only here.
					if (modelId.equals("5")) {
						if (!diskOnlineState.equalsIgnoreCase("DISK PRESENT")) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}   
					else if (modelId.equals("1")) {                    
						if ((diskOnlineState.toLowerCase().indexOf("optimal")==-1)
								&& (diskOnlineState.toLowerCase().indexOf("online")==-1)) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
					else if (modelId.equals("27")) {
						// Where a helper supplies the severity, any value other than 5 marks the
						// disk DOWN and that value becomes the event or availability severity.
						severity = HPEVASMIUtil.getSeverityFromOperStatus(diskOnlineState);
						if (severity != 5) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
					else if (modelId.equals("16")) {
						if (diskOnlineState.equalsIgnoreCase("OFFLINE")) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
					else if (modelId.equals("18") || modelId.equals("55")) {
						severity = EMCClariionUtil.getDiskSeverityFromStatus(diskOnlineState);
						if (severity != 5) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
                    else if (modelId.equals("46")) {
                        severity = SMIDataCollectorHelper.getDiskSeverityFromStatus(diskOnlineState);
                        if (severity != 5) {
                            status = "DOWN";
                            generateEvent = true;
                            message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
                        }
                    }
					else if (modelId.equals("20")) {
						severity = HPEVAUtil.getComponentSeverity(diskOnlineState);
						if (severity != 5) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
                    else if (modelId.equals("61")) {
                        severity = SANCliUtil.getSeverityFromOperStatus(diskOnlineState);
                        if (severity != 5) {
                            status = "DOWN";
                            generateEvent = true;
                            message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
                        }
                    }
					else if(modelId.equals("24") || modelId.equals("29") || modelId.equals("34") || modelId.equals("30") || modelId.equals("41")) {
						severity = SMIArrayUtil.getSeverityFromOperStatus(diskOnlineState);
						if(severity != 5) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
					else if (modelId.equals("35")) {
						// Matches case-sensitively, like updateDiskDrive. For example, "Failed"
						// gives DOWN with severity 1, while "FAILED" leaves the disk UP.
						if(diskOnlineState.indexOf("Failed") != -1 || diskOnlineState.indexOf("failed") != -1 || diskOnlineState.indexOf("Unhealthy")!=-1) {
							status = "DOWN";
							severity = 1;
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
					else if (modelId.equals("53") || modelId.equals("54")) {
						if (!diskOnlineState.equalsIgnoreCase("true")) {
							status = "DOWN";
							severity = 1;
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
                    else if(modelId.equals("62")) {
                        if(diskOnlineState.equalsIgnoreCase("HEALTHY")||(diskOnlineState.equalsIgnoreCase("OK"))){
							status = "UP";
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}else{
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
					else if (modelId.equals("13")) {
						if (!diskOnlineState.equalsIgnoreCase("ACTIVE") && !diskOnlineState.equalsIgnoreCase("SPARE") && diskOnlineState.toUpperCase().indexOf("SCRUBBING")==-1) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						} 
					}
					else if (modelId.equalsIgnoreCase("68")) {
						if(!diskOnlineState.equalsIgnoreCase("online")) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					}
					else if (modelId.equals("69"))
						if(!(diskOnlineState.equalsIgnoreCase("Enabled") || diskOnlineState.equalsIgnoreCase("Starting"))) {
							status = "DOWN";
							generateEvent = true;
							message = "Disk [" + diskDisplayName + "] Online State - " + diskOnlineState;
						}
					// The model "69" branch above has no braces, so the if statement is all of it
					// and this block runs for every model. A failure adding the common row is
					// logged, and the detail and info rows are still tried.
					try {
						SANDBUtil.addRow(dataObj, "SANDiskDrive", SAN_DISK_COLUMNS, diskProp);
					}
					catch (Exception e) {
						out.warning("[ SANUtil - addDiskDrive ] Exception while adding the Disk. Message = " + e.getMessage());
						out.throwing(e);
					}                    

					// The detail-row inserts are not wrapped in a try, so a failure here leaves
					// the method. The product and support rows, the license reload and the event
					// or availability step are then skipped.
					if(modelId.equals("1")) {
						SANDBUtil.addRow(dataObj, "DiskLSI", LSI_DISK_COLUMNS, diskProp);
					}
					else if (modelId.equals("5")) {
						SANDBUtil.addRow(dataObj, "DiskAccordance", ACCORDANCE_DISK_COLUMNS, diskProp);
					}
					else if (modelId.equals("16")) {
						SANDBUtil.addRow(dataObj, "DiskInfortrend", INFORTREND_DISK_COLUMNS, diskProp);
					} 
					else if (modelId.equals("27")) {
						SANDBUtil.addRow(dataObj, "DiskHPEVASMI",HP_EVA_SMI_DISK_COLUMNS,diskProp);				
					}
					else if(modelId.equals("19") || modelId.equals("48") ) {
						SANDBUtil.addRow(dataObj, "DiskAreca", ARECA_DISK_COLUMNS, diskProp);
					}
					else if (modelId.equals("18") || modelId.equals("55")) {
						SANDBUtil.addRow(dataObj, "DiskEMCClariion", EMC_CLARIION_DISK_COLUMNS, diskProp);
					}
					else if (modelId.equals("20")) {
						SANDBUtil.addRow(dataObj, "DiskHPEVACLI", HP_EVA_CLI_DISK_COLUMNS, diskProp);
					}
					else if (modelId.equals("29")) {
						SANDBUtil.addRow(dataObj, "DiskStorEdge6920", STOR_EDGE_6920_DISK_COLUMNS, diskProp);
					}
					else if (modelId.equals("35")) {
						SANDBUtil.addRow(dataObj, "DiskEqualLogic", EQUALLOGIC_DISK_COLUMNS, diskProp);
					}	
					else if (modelId.equals("41")) {
						SANDBUtil.addRow(dataObj, "DiskIBMDS8000", IBM_DS8000_DISK_COLUMNS, diskProp);
					}
					else if (modelId.equals("45")) {
						SANDBUtil.addRow(dataObj, "DiskPromise", PROMISE_DISK_COLUMNS, diskProp);
					}
					else if(modelId.equals("62")) {
                        SANDBUtil.addRow(dataObj, "EMCIsilonDisk", EMC_ISILON_DISK_COLUMNS , diskProp);
                    }
					else if(modelId.equals("13")) {
						SANDBUtil.addRow(dataObj, "DiskNetAppSNMP", NETAPP_SNMP_DISK_COLUMNS, diskProp);
					}
					else if(modelId.equals("66") || modelId.equals("67")) {
					    SANDBUtil.addRow(dataObj, "DiskEMCVNXe", EMCVNXE_DISK_COLUMNS , diskProp);
					}
                    else if(modelId.equals("65")) {
                            SANDBUtil.addRow(dataObj,"EMCUnityDISK",EMC_UNITY_DISK,diskProp);                        
					}else if(modelId.equals("53")){
                        // Runs after the common row was added with DISK_ID equal to the device id.
                        // Only then are DISK_ID and DISK_MOID reassigned for the detail row, and
                        // these changes remain in the caller's Properties.
                        diskProp.put("DISK_MOID", diskDeviceId);
                        diskProp.put("DISK_ID" , diskProp.getProperty("ID"));
                        SANDBUtil.addRow(dataObj,"VNXDisk",EMCVNX_DISK_COLUMNS,diskProp);
                    }
                    else if(modelId.equalsIgnoreCase("68") ) {
                        SANDBUtil.addRow(dataObj,"IBMSVCDisk",IBM_V3X00,diskProp);
                    }

					try {
						// Each product field that diskProp lacks is stored as "Not Available". A
						// failure is logged and the method goes on.
						SANDBUtil.addProductInfoRow(dataObj, diskDeviceId, diskProp.getProperty("DISK_VENDOR", "Not Available"), diskProp.getProperty("MODEL", "Not Available"), diskProp.getProperty("MANUFACTURER", "Not Available"), diskProp.getProperty("FIRMWARE_VERSION", "Not Available"), diskProp.getProperty("DESCRIPTION", "Not Available"), diskProp.getProperty("SERIAL_NUMBER", "Not Available"));
					}
					catch (Exception e) {
						out.warning("[ SANDiskUtil - addDiskDrive ] Exception while adding Disk Product Information. Message = " + e.getMessage());
						out.throwing(e);
					}
					try {
						// Support contact fields fall back to "Not Available" the same way, and a
						// failure is only logged.
						SANDBUtil.addTechSupportInfoRow(dataObj, diskDeviceId, diskProp.getProperty("SUPPORT_PERSON_NAME", "Not Available"), diskProp.getProperty("SUPPORT_EMAIL_ID", "Not Available"), diskProp.getProperty("SUPPORT_PHONE_NUMBER", "Not Available"), diskProp.getProperty("SUPPORT_MOBILE_NUMBER", "Not Available"), diskProp.getProperty("SUPPORT_CONTACT_ADDRESS", "Not Available"));
					}
					catch (Exception e) {
						out.warning("[ SANDiskUtil - addDiskDrive ] Exception while adding Disk Technical Support Information. Message = " + e.getMessage());
						out.throwing(e);
					}
					// The license counts are reloaded after every successful add, before any
					// event.
					LicenseFrameWorkAPI.getInstance().loadAvailableCountCache();
					// An event needs a bad state, default events enabled, and
					// DISABLE_DISK_STATUSCHANGE_ALERT_MODELLING not set to exactly "true".
					if (generateEvent && generateDefaultEvent && !"true".equals(NmsUtil.getParameter("DISABLE_DISK_STATUSCHANGE_ALERT_MODELLING"))) {
						try {
							HashMap<String, String> eventProps = new HashMap<String, String>();

							eventProps.put("category", category);
							eventProps.put("severity", String.valueOf(severity));
							eventProps.put("sourceMoName", parentMOName);
							eventProps.put("moName", diskMOName);
							eventProps.put("eventMsg", message);
							eventProps.put("sourceDisplayName", SANUtil.getDisplayName(parentMOName));
							eventProps.put("componentName", "DISK");
							eventProps.put("event_entity", diskMOName+"_STATE");
							eventProps.put("status", status);
							generateEvent(eventProps);
						}
						catch (Exception e) {
							out.warning("[ SANDiskUtil - addDiskDrive ] Exception while generating event for Source = " + diskMOName + ". Entity = " + entity + ". Category = " + category + ". Severity = " + severity + ". Event Message = " + message + ". Message = " + e.getMessage());
							out.throwing(e);
						}
					}
					else{
						// When no event is raised, the availability is recorded directly: the
						// computed severity if the status is DOWN, otherwise 5. For example, model
						// "5" with "Disk Absent" and alerts disabled records 1, and a healthy disk
						// records 5.
						SANDBUtil.updateAvailabilityForMO(diskMOName, "DOWN".equals(status) ? severity : 5, true);
					}
				}
				else {
					// Each of these three failure branches only logs. diskDeviceId then stays -1,
					// which updateDiskDrives checks before caching.
					isAdded = false;
					out.warning("[ SANDiskUtil - addDiskDrive ] Disk Device Id is null");
				}
			}
			else {
				isAdded = false;
				out.warning("[ SANDiskUtil - addDiskDrive ] Disk MO Name is null");
			}
		}
		else {
			isAdded = false;
			out.warning("[ SANDiskUtil - addDiskDrive ] Unable to create Disk ManagedObject");
		}       
		return diskDeviceId;
	}
}
