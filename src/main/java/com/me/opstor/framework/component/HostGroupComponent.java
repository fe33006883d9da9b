/*
 * Public fields for one host group: id, name, used space as text and an untyped list of hosts.
 */
package com.me.opstor.framework.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostGroupComponent {
	public Map additionalData = new HashMap();
	public List hostlist = new ArrayList();
	public String id;
	public String name;
	public String totalusedSpace;
}
