/*
 * Public fields linking a host, by IQN or WWN, to a storage port by name, identifiers and portal.
 */
package com.me.opstor.framework.component;

import java.util.HashMap;
import java.util.Map;

public class PortConnectionComponent {
	public Map additionalData = new HashMap();
	public String hostiqn;
	public String hostwwn;
	public String id;
	public String portName;
	public String port_iqn;
	public String port_wwn;
	public String portal;
}
