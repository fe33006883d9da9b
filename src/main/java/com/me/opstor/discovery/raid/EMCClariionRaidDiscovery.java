/*
 * Probes an EMC storage array by running a command-line client against its address and checking
 * whether the reply carries an array name. Without both credentials it tries one navicli command.
 * With them it tries naviseccli at scope 0, 1 and then 2, and stops at the first valid reply. On
 * success it writes the timeout in milliseconds, the working command without its last word and the
 * encoded credentials back into the given properties. It also sets masterController when no
 * managed object with that array name exists yet. The command and cmdtype fields carry over
 * between calls on one instance.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.Coding;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.NavicliUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Discovery class extending <code>SANDiscoveryInterface</code> . 
 * Used to discover EMC Clariion Storage by network.
 *
 *
 */
public class EMCClariionRaidDiscovery implements SANDiscoveryInterface {

	static SANLogger out = new SANLogger(EMCClariionRaidDiscovery.class.getName());
	
	/**
	 * Set only when the chosen client is not found on PATH, and never reset, so a message from an
	 * earlier call on this instance stays.
	 */
	private String errorMsg = "";		
	/**
	 * Holds the space-joined command, with real credentials and the trailing "arrayname", that
	 * last succeeded on this instance; the next call logs it before building new ones.
	 */
	String command = "";
	/**
	 * Chooses which PATH check runs and whether the loop below fills in credential slots.
	 */
	String cmdtype = "navicli";
		
	
	@SuppressWarnings("unchecked")
	public boolean discover(Properties deviceProps, StorageException exception) {
		out.info("[EMCClariionRaidDiscovery] Inside discover() method");
		boolean discovered = false;		
		try {
			String ipAddress = (String) deviceProps.get("ipAddress");
			String username = (String) deviceProps.get("username");
			String password = (String) deviceProps.get("password");
			String timeout = (String) deviceProps.get("timeout");			
			out.fine("[EMCClariionRaidDiscovery] Parameters ::  IPADDRESS- "
					+ ipAddress + "  TIMEOUT- " + timeout);
			// Seconds become milliseconds, e.g. "30" gives 30000, and that millisecond string is
			// what gets stored back; a missing or non-numeric timeout throws here and the outer
			// catch returns false.
			int time = new Integer(timeout).intValue() * 1000;
			timeout = time + "";
			String resp = null;
			List<List<String>> cmdList = new ArrayList<List<String>>();
			List<String> cmd = null;			
			List<String> cmd1 = new ArrayList<String>();
			List<String> cmd2 = new ArrayList<String>();
			List<String> cmd3 = new ArrayList<String>();
			
			
			// A null or empty username or password selects navicli with no login arguments.
			if (username == null || password == null || username.equals("") || password.equals("")) {
				cmdtype = "navicli";
				cmd = new ArrayList<String>();				
				cmd.add("navicli");
				cmd.add("-h");
				cmd.add(ipAddress);
				cmdList.add(cmd);				
			} else {
				// Each call sets this field from its own credentials, so a call without them on
				// the same instance takes navicli again.
				cmdtype = "naviseccli";
				
				// The "$USERNAME" and "$PASSWORD" entries sit at indexes 4 and 6, which the loop
				// below overwrites with the real values.
				cmd1.add("naviseccli");
				cmd1.add("-h");
				cmd1.add(ipAddress);
				cmd1.add("-user");
				cmd1.add("$USERNAME");
				cmd1.add("-password");
				cmd1.add("$PASSWORD");
				cmd1.add("-scope");
				cmd1.add("0");
				cmdList.add(cmd1);
				
				cmd2.add("naviseccli");
				cmd2.add("-h");				
				cmd2.add(ipAddress);
				cmd2.add("-user");
				cmd2.add("$USERNAME");
				cmd2.add("-password");
				cmd2.add("$PASSWORD");
				cmd2.add("-scope");
				cmd2.add("1");
				cmdList.add(cmd2);
				
				cmd3.add("naviseccli");
				cmd3.add("-h");				
				cmd3.add(ipAddress);
				cmd3.add("-user");
				cmd3.add("$USERNAME");
				cmd3.add("-password");
				cmd3.add("$PASSWORD");
				cmd3.add("-scope");
				cmd3.add("2");
				cmdList.add(cmd3);
				
			}
			try {
				// The previous command holds plain credentials, so it is logged only after
				// Coding.convertToNewBase; an empty command is logged as is.
				if (command != null && !command.equals("")) {
					out.info("[EMCClariionRaidDiscovery : discovery ]  Command  :"+Coding.convertToNewBase(command));
				}else {				
					out.info("[EMCClariionRaidDiscovery : discovery ]  Command  :"+command);
				}
				if (cmdtype != null && !cmdtype.equals("")) {
					out.info("[EMCClariionRaidDiscovery : discovery ]  Command type   :"+cmdtype);					
				}
			} catch (Exception e) {
				out.throwing(e);
				out.warning("[EMCClariionRaidDiscovery : discovery ] Exception while encrypting command "+ e.getMessage());
			}
			// Both PATH checks take the millisecond timeout; MessageFormat puts the product title
			// in as argument {0} of the checklist text.
			if (cmdtype.equals("navicli") && !NavicliUtil.isNavicliExistsInPath(time)) {
				out.warning("[EMCClariionRaidDiscovery] 'navicli' is not available in the PATH");
				String rebStr = NmsUtil.GetString("opstor.rebrand.product.title");
				String messageTxt = NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<ol><li>"+NmsUtil.GetString("opstor.server.discovery.naviclierror");
				errorMsg = MessageFormat.format(messageTxt,new String[] {rebStr});
				discovered = false;
			} else if (cmdtype.equals("naviseccli") && !NavicliUtil.isNaviSecureCliExistsInPath(time)) {
				out.warning("[EMCClariionRaidDiscovery] 'naviseccli' is not available in the PATH");
				String rebStr = NmsUtil.GetString("opstor.rebrand.product.title");
				String messageTxt = NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<ol><li>"+NmsUtil.GetString("opstor.server.discovery.navisecclierror");
				errorMsg = MessageFormat.format(messageTxt,new String[] {rebStr});
				discovered = false;
			} else {
				// Commands run in list order; resp keeps the reply of the first one that passes
				// isValidGetAllResponse, or of the last one tried if none pass.
				for(int i=0; i < cmdList.size(); i++) {
					cmd = cmdList.get(i);
					if (cmdtype.equals("naviseccli")) {
						// Credentials are written into the list itself, so the joined string
						// stored in command contains them.
						cmd.set(4, username);
						cmd.set(6, password);
					}					
					// The argument is added to the same list that is joined into command, which is
					// why " arrayname" is stripped again for commandpart.
					cmd.add("arrayname");
					resp = NavicliUtil.getLocalInfo(cmd, time);
					out.info("Response :\n\n" + resp);
					if (NavicliUtil.isValidGetAllResponse(cmd, time, resp)) {
						discovered = true;
						command = String.join(" ", cmdList.get(i));
						break;					
					}
				}				
				
			
			
				if (discovered) {
					//checking master controller and set the value in deviceProps
					try {					
						// The name is the trimmed text between "Array Name:" and the next newline
						// (char 10); e.g. "Array Name:  CX4\n" gives "CX4". With no newline after
						// it, substring throws and the empty catch leaves masterController unset.
						int rspIndx = resp.indexOf("Array Name:");
						if (rspIndx != -1) {
							int newLine = 10;
							int index = resp.indexOf(newLine, rspIndx);
							String raidName = resp.substring(rspIndx + "Array Name:".length(), index).trim();
							out.info("[EMCClariionRaidDiscovery] Raid Name :: " + raidName);
							if (raidName != null) {				
								TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
								// masterController becomes "true" only when the topology has no
								// managed object of that name; a reply without an "Array Name:"
								// line also sets it.
								if (!topoApi.isManagedObjectPresent(raidName)) {
									deviceProps.setProperty("masterController", "true");
								} else {
									out.info("[EMCClariionRaidDiscovery] RAID MO/master-controller already available for Raid : " + raidName);
								}				
							}
						} else {
							deviceProps.setProperty("masterController", "true");
						}
					} catch (Exception ex) {
					
					}
					
	
					// Plain values are set first so the properties stay filled if encoding fails
					// below. With no credentials (navicli), the timeout and the command part are
					// stored without them.
					deviceProps.setProperty("timeout", timeout);
					if (username != null && password != null) {
						deviceProps.setProperty("username", username);
						deviceProps.setProperty("password", password);
					}
					
					try {
						
						// Encoded values overwrite the plain ones; commandpart drops " arrayname",
						// e.g. "navicli -h HOST arrayname" becomes "navicli -h HOST" before
						// encoding.
						if (username != null && password != null) {
							deviceProps.setProperty("username", Coding.convertToNewBase(username));
							deviceProps.setProperty("password", Coding.convertToNewBase(password));
						}
						deviceProps.setProperty("commandpart", Coding.convertToNewBase((command.replace(" arrayname", "")).trim()));
						out.fine("EMC Raid Discovery ::commandpart: "+deviceProps.getProperty("commandpart"));

					} catch (Exception e) {
						out.fine("Exception while encrypting :: EMC Raid Discovery "+e.getMessage());
					}	
									
				} else {
					out.warning("[EMCClariionRaidDiscovery] "+cmdtype+" response is NULL OR InValid");
				}
			}			
		} catch (Exception e) {
			out.warning("[EMCClariionRaidDiscovery] Problem while discovering EMC Clariion discovery");
			out.throwing(e);
		}		
		out.info("[EMCClariionRaidDiscovery] EMC Clarrion discovery completed successfully :: " + discovered);
		return discovered;
	}
	
	/**
	 * Returns the errorMsg
	 */
	
	public String getErrorMsg() {
        // Empty until some call finds its client missing from PATH.
        return errorMsg;
    }
}
