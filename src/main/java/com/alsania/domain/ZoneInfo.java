/*
 * A district row of the local city database (T_Zone: id, name, city id).
 */
package com.alsania.domain;

import java.io.Serializable;

public class ZoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int cityID;
	private int zoneID;
	private String zoneName;

	public ZoneInfo() {
	}

	public ZoneInfo(int zoneID, String zoneName, int cityID) {
		this.zoneID = zoneID;
		this.zoneName = zoneName;
		this.cityID = cityID;
	}

	public int getZoneID() {
		return zoneID;
	}

	public String getZoneName() {
		return zoneName;
	}
}
