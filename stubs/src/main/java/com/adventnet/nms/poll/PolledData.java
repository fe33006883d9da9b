// Stand-in for the host's poll definition (a row of PolledData).
package com.adventnet.nms.poll;

public class PolledData {
	private final Long id;
	private final String name;
	private final String agent;
	private final String oid;

	public PolledData(Long id, String name, String agent, String oid) {
		this.id = id;
		this.name = name;
		this.agent = agent;
		this.oid = oid;
	}

	public Long getId() {
		return id;
	}

	/** The monitor name. */
	public String getName() {
		return name;
	}

	/** The managed object's name. */
	public String getAgent() {
		return agent;
	}

	public String getOid() {
		return oid;
	}
}
