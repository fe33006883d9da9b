// Stand-in for the host's NMS utilities: service lookup, texts (the key itself) and server parameters from system properties.
package com.adventnet.nms.util;

import com.adventnet.nms.poll.PollAPIImpl;
import com.adventnet.nms.topodb.TopoAPIImpl;

public class NmsUtil {
	private static final TopoAPIImpl TOPO_API = new TopoAPIImpl();
	private static final PollAPIImpl POLL_API = new PollAPIImpl();

	/** "TopoAPI" or "PollAPI"; null for any other name. */
	public static Object getAPI(String name) {
		if ("TopoAPI".equals(name)) {
			return TOPO_API;
		}
		if ("PollAPI".equals(name)) {
			return POLL_API;
		}
		return null;
	}

	public static String GetString(String key) {
		return key;
	}

	public static String getParameter(String name) {
		return System.getProperty(name);
	}

	/** 2 = probe server. */
	public static int getServerRole() {
		return Integer.getInteger("opstor.serverRole", 1);
	}

	public static String getProbeKey() {
		return System.getProperty("opstor.probeKey", "1");
	}
}
