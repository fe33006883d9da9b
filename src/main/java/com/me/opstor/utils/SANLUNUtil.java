/*
 * Maps LUN status strings to a numeric severity for each storage model, and reads and writes rows
 * of the SANLUN table, which are keyed by unique id plus WWN. addSANLUN normalises the WWN with
 * formatWWNForVMMap and checks isAlreadyAdded before it appends a row to the caller's DataObject.
 * updateLUNDetail normalises the WWN the same way so that it matches stored rows. Both the add and
 * update paths take their LUN_STATE from getLUNStateColorIndexForModel. Database errors are logged
 * and not rethrown, so lookups return null or empty results.
 */
package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.ITOMEEDataTransfer;
import com.me.opstor.common.SANLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class SANLUNUtil 
{
	private static SANLogger out = new SANLogger(SANLUNUtil.class.getName());
	
	/**
	 * Lowercases the status and runs substring tests, so a status such as "OK, Predictive Failure"
	 * gives 2. Text that matches nothing keeps the default 5. The severity 4 test runs before the
	 * dormant group, so "aborted with error" gives 4, not 3.
	 */
	private static int getSeverityFromOperStatus(String operStatus) throws Exception
	{
		int severity = 5;
		String status = operStatus.toLowerCase();
		// Order matters because the checks are substring tests: "predictive failure" also contains
		// "failure", so it is tested before the severity 4 branch.
		if(status.contains("lost communication") || status.contains("non-recoverable error"))
		{
			severity = 1;
		}
		else if(status.contains("predictive failure"))
		{
			severity = 2;
		}
		else if(status.contains("stressed") || status.contains("degraded") || status.contains("failure") || status.contains("error"))
		{
			severity = 4;
		}
		else if(status.contains("dormant") || status.contains("aborted") || status.contains("no contact"))
		{
			severity = 3;
		}
		return severity;
	}
	
	/**
	 * Returns 6 when the model id or status is null or blank, or when the model id is none of the
	 * listed ones. Otherwise it uses the vendor helper for that model, or the generic parser in
	 * this class for "34" and "51".
	 */
	public static int getLUNStateColorIndexForModel(String modelId,String lunState) throws Exception{
		out.info("[ SANLUNUtil - getLUNStateColorIndexForModel ] Model Id = " + modelId + ". LUN State = " + lunState);
		int lunStateColorIndex = 6;
		if(modelId != null && lunState != null && !lunState.trim().equals("")){
			/*
			 * LSI models.
			 */
			if(modelId.equals("1")){
				lunStateColorIndex = LsiArrayUtil.getEntitySeverityFromStatus(lunState);
			}
			
			/*
			 * EMC Clariion models.
			 */
			else if(modelId.equals("18")){
				lunStateColorIndex = EMCClariionUtil.getLunSeverityFromStatus(lunState);
			}
			
			/*
			 * HP EVA models.
			 */
			else if(modelId.equals("27")){
				lunStateColorIndex = HPEVASMIUtil.getSeverityFromOperStatus(lunState);
			}
			
			else if(modelId.equals("34") || modelId.equals("51")){
				lunStateColorIndex = getSeverityFromOperStatus(lunState);
			}
		}
		return lunStateColorIndex;
	}
	
	/**
	 * Both the unique id and the WWN must match. If several rows match, the last one iterated
	 * wins. Returns null when no row matches or the query fails.
	 */
	public static Long getLUNId(String lunUniqueId,String lunWWN)
	{
		Long lunId = null;
		try 
		{
			Criteria criteria = new Criteria(new Column("SANLUN", "LUN_UNIQUE_ID"), lunUniqueId, QueryConstants.EQUAL, true);
			criteria = criteria.and(new Criteria(new Column("SANLUN", "LUN_WWN"), lunWWN, QueryConstants.EQUAL, true));
			DataObject dObj = DataAccess.get("SANLUN", criteria);
			Iterator lunIter = dObj.getRows("SANLUN");
			while (lunIter.hasNext())
			{
				Row row = (Row)lunIter.next();
				lunId = (Long)row.get("LUN_ID");
			}
		} 
		catch (Exception e) 
		{
			out.warning("[ SANLUNUtil - getLUNId ] Exception while trying to fetch the LUN_ID for lun unique id = " + lunUniqueId + ". LUN WWN = " + lunWWN + ". Message = " + e.getMessage());
			out.throwing(e);
		}
		return lunId;
	}
	
	/**
	 * Removes colons, then whitespace, then lowercases, so "50:06:01:60:3B:A0" becomes
	 * "500601603ba0". The whitespace pass runs only when a plain space is present; otherwise trim
	 * strips only the ends. A null wwn throws NullPointerException.
	 */
	public static String formatWWNForVMMap(String wwn) 
	{
		if(wwn.indexOf(":") !=-1)
		{
			wwn = wwn.replaceAll(":","");
		}
		if(wwn.indexOf(" ") !=  -1)
		{
			wwn = wwn.replaceAll("\\s","");
		}
		wwn = wwn.toLowerCase();
		wwn = wwn.trim();
		return wwn;
	}
	
	
	/**
	 * Sets LUN_NAME and LUN_STATE on the rows that match the unique id and the normalised WWN,
	 * then sends the same query on through ITOMEEDataTransfer.
	 */
	public static void updateLUNDetail(Properties lunProps)
	{
		out.info("[ SANLUNUtil - updateLUNDetail ] LUN Properties = " + lunProps);
		String lunUniqueId = lunProps.getProperty("LUN_UNIQUE_ID");
		// Matched as addSANLUN stores it.
		String lunWWN = lunProps.getProperty("LUN_WWN") == null ? null : formatWWNForVMMap(lunProps.getProperty("LUN_WWN"));
		
		UpdateQuery updateQuery = new UpdateQueryImpl("SANLUN");
		updateQuery.setUpdateColumn("LUN_NAME", lunProps.getProperty("LUN_NAME"));
		try {
			// If the severity lookup throws, the update still runs, but without LUN_STATE among
			// its columns.
			updateQuery.setUpdateColumn("LUN_STATE", getLUNStateColorIndexForModel(lunProps.getProperty("MODEL_ID"),lunProps.getProperty("LUN_STATE")));
		} catch (Exception e) {
			out.warning("[ SANLUNUtil - upateLUNDetail ] Exception while updating LUN detail for lun props = " + lunProps + ". Message = " + e.getMessage());
			out.throwing(e);
		}
		
		Criteria criteria = new Criteria(new Column("SANLUN", "LUN_UNIQUE_ID"), lunUniqueId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("SANLUN", "LUN_WWN"), lunWWN, QueryConstants.EQUAL));
		updateQuery.setCriteria(criteria);
		try {
			// The query is sent on only after the local update succeeds. A failure at either step
			// is logged, and the method returns normally.
			DataAccess.update(updateQuery);
			ITOMEEDataTransfer.getInstance().sendUpdateQuery(updateQuery,376);
		} catch (Exception e) {
			out.warning("[ SANLUNUtil - upateLUNDetail ] Exception while updating LUN detail for lun props = " + lunProps + ". Message = " + e.getMessage());
			out.throwing(e);
		}
	}
	
	/**
	 * Copies the columns of the matching row into Properties; with several matches the last row's
	 * values remain. Returns empty Properties when nothing matches. Properties rejects null
	 * values, so a null column throws there. The catch logs it and returns the properties filled
	 * up to that column.
	 */
	public static Properties getLUNDetail(String lunUniqueId,String lunWWN){
		Properties lunProps = new Properties();
		try {
			Criteria criteria = new Criteria(new Column("SANLUN", "LUN_UNIQUE_ID"), lunUniqueId, QueryConstants.EQUAL, true);
			criteria = criteria.and(new Criteria(new Column("SANLUN", "LUN_WWN"), lunWWN, QueryConstants.EQUAL, true));
			DataObject dObj = DataAccess.get("SANLUN", criteria);
			Iterator lunIter = dObj.getRows("SANLUN");
			while (lunIter.hasNext()){
				Row row = (Row)lunIter.next();
				lunProps.setProperty("LUN_UNIQUE_ID", (String)row.get("LUN_UNIQUE_ID"));
				lunProps.setProperty("LUN_NAME", (String)row.get("LUN_NAME"));
				lunProps.setProperty("LUN_WWN", (String)row.get("LUN_WWN"));
				lunProps.setProperty("LUN_STATE", ((Integer)row.get("LUN_STATE")).toString());
				lunProps.setProperty("RAID_MO_NAME", (String)row.get("RAID_MO_NAME"));
				lunProps.setProperty("COMPONENT_NAME", (String)row.get("COMPONENT_NAME"));
			}
		} 
		catch (Exception e) {
			out.warning("[ SANLUNUtil - getLUNId ] Exception while trying to fetch the LUN Properties for the given lun unique id = " + lunUniqueId + ". LUN WWN = " + lunWWN + ". Message = " + e.getMessage());
			out.throwing(e);
		}
		return lunProps;
	}

	/**
	 * Matches on the WWN alone. The map only ever holds the key "LUN_WWN", so it ends up with the
	 * last matching row, or stays empty.
	 */
	public static HashMap<String, Row> getLUNDetail(String lunWWN)
	{
		HashMap<String, Row> lunProps = new HashMap<>();
		try 
		{
			Criteria criteria = new Criteria(new Column("SANLUN", "LUN_WWN"), lunWWN, QueryConstants.EQUAL, true);
			DataObject dObj = DataAccess.get("SANLUN", criteria);
			Iterator lunIter = dObj.getRows("SANLUN");
			while (lunIter.hasNext())
			{
				Row row = (Row)lunIter.next();
				lunProps.put("LUN_WWN", row);
			}
		} 
		catch (Exception e) 
		{
			out.warning("[ SANLUNUtil - getLUNId ] Exception while trying to fetch the LUN Properties for the given LUN WWN = " + lunWWN + ". Message = " + e.getMessage());
			out.throwing(e);
		}
		return lunProps;
	}
	
	/**
	 * The row is only appended to the given DataObject, so the caller must persist it. The
	 * duplicate check queries the database, not the rows already in dataObject. Two calls with the
	 * same id and WWN before persisting therefore both add a row. Failures are logged rather than
	 * thrown, despite the throws clause.
	 */
	public static void addSANLUN(DataObject dataObject,Properties lunProps) throws Exception{
		try {
			String lunUniqueId = lunProps.getProperty("LUN_UNIQUE_ID");
			String lunWWN = lunProps.getProperty("LUN_WWN");
			// If the WWN is null, formatting throws, and the null WWN is kept and checked as it
			// is.
			try {
				lunWWN = formatWWNForVMMap(lunWWN);
			}
			catch(Exception e){
				out.warning("[ SANLUNUtil - addSANLUN ] Exception while formatting the LUN WWN = " + lunWWN + ". Message = " + e.getMessage());
				out.throwing(e);
			}
			// isAlreadyAdded returns false when its query fails, so a failed check still leads to
			// an insert.
			if(!isAlreadyAdded(lunUniqueId,lunWWN)){
				Row lunRow = new Row("SANLUN");
				lunRow.set("LUN_UNIQUE_ID", lunUniqueId);
				lunRow.set("LUN_NAME", lunProps.getProperty("LUN_NAME"));
				lunRow.set("LUN_WWN", lunWWN);
				lunRow.set("LUN_STATE", getLUNStateColorIndexForModel(lunProps.getProperty("MODEL_ID"),lunProps.getProperty("LUN_STATE")));
				lunRow.set("RAID_MO_NAME", lunProps.getProperty("RAID_MO_NAME"));
				lunRow.set("COMPONENT_NAME", lunProps.getProperty("COMPONENT_NAME"));
				dataObject.addRow(lunRow);
			}else{
				out.warning("[ SANLUNUtil - addSANLUN ] A LUN with this unique id = " + lunUniqueId + " and WWN = " + lunWWN + " is already added");
			}
		} catch (Exception e) {
			out.warning("[ SANLUNUtil - addSANLUN ] Exception while trying to add a LUN Row with props = " + lunProps + ". Message = " + e.getMessage());
			out.throwing(e);
		}
	}
	
	/**
	 * True only if at least one SANLUN row matches both the unique id and the WWN. False when
	 * nothing matches or the query throws.
	 */
	public static boolean isAlreadyAdded(String lunUniqueId,String lunWWN){
		boolean flag = false;
		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("SANLUN"));
			selectQuery.addSelectColumn(new Column("SANLUN","LUN_UNIQUE_ID"));
			Criteria criteria = new Criteria(new Column("SANLUN","LUN_UNIQUE_ID"),lunUniqueId,QueryConstants.EQUAL, true);
			criteria = criteria.and(new Criteria(new Column("SANLUN","LUN_WWN"),lunWWN,QueryConstants.EQUAL, true));
			selectQuery.setCriteria(criteria);
			DataObject dObj = null;
			try {
				dObj = DataAccess.get(selectQuery);
				Iterator lunIter = dObj.getRows("SANLUN");
				if(lunIter.hasNext()){
					flag = true;
				}
			} catch (Exception e) {
				out.warning("[ SANLUNUtil - isAlreadyAdded ] Exception while trying to check whether a LUN is already added with this unique id = " + lunUniqueId + " and WWN = " + lunWWN + ". Message = " + e.getMessage());
				out.throwing(e);
			}
		} catch (Exception e) {
			out.warning("[ SANLUNUtil - isAlreadyAdded ] Exception while trying to check whether a LUN is already added with this unique id = " + lunUniqueId + " ad WWN = " + lunWWN + ". Message = " + e.getMessage());
			out.throwing(e);
		}
		return flag;
	}
}
