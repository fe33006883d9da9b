/*
 * Public fields for one host: IQN and WWN identifiers, group, connection state and type, LUN,
 * parent link and its target ports as an array.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class HostComponent {
	public Map additionalData = new HashMap();
	public String connectionStatus;
	public String connectionType;
	public String hostGroup;
	public String host_iqn;
	public String host_wwn;
	public String id;
	public String lun;
	public String name;
	public int parentComponentType;
	public String parentId;
	public String parentName;
	public String[] target_port;
}
