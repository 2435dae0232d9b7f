/*
 * Pkfkstatus info read from a server reply by jsonToData (JSON keys = field names):
 * affectedRole, coinAmount, countDown, farmLand, firstAvatar, firstNickname and more.
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * Instances are normally filled by fromJson, which writes the private fields directly. Apart from
 * setStatus there are no setters, so the other fields keep the values the reply carried.
 */
public class PKFKStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int affectedRole;
	private int coinAmount;
	private int countDown;
	private int farmLand;
	private String firstAvatar;
	private String firstNickname;
	private String gradeUrl;
	private String multipleUrl;
	private String phaseName;
	private int pkRestTime;
	private int status;

	public int getAffectedRole() {
		return affectedRole;
	}

	public int getCoinAmount() {
		return coinAmount;
	}

	public int getCountDown() {
		return countDown;
	}

	public int getFarmLand() {
		return farmLand;
	}

	public String getFirstAvatar() {
		return firstAvatar;
	}

	public String getFirstNickname() {
		return firstNickname;
	}

	public String getGradeUrl() {
		return gradeUrl;
	}

	public String getMultipleUrl() {
		return multipleUrl;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public int getPkRestTime() {
		return pkRestTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Status is the one field that can change after parsing; every other value stays as parsed.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/** Fills a PKFKStatusInfo from a reply object whose keys are the field names. */
	public static PKFKStatusInfo fromJson(JSONObject o) {
		// Missing keys keep the library defaults: optInt gives 0 and optString gives an empty
		// string, so absent text fields are never null here. optInt also coerces numeric text, so
		// a value of "12" becomes 12.
		PKFKStatusInfo b = new PKFKStatusInfo();
		b.affectedRole = o.optInt("affectedRole");
		b.coinAmount = o.optInt("coinAmount");
		b.countDown = o.optInt("countDown");
		b.farmLand = o.optInt("farmLand");
		b.firstAvatar = o.optString("firstAvatar");
		b.firstNickname = o.optString("firstNickname");
		b.gradeUrl = o.optString("gradeUrl");
		b.multipleUrl = o.optString("multipleUrl");
		b.phaseName = o.optString("phaseName");
		b.pkRestTime = o.optInt("pkRestTime");
		b.status = o.optInt("status");
		return b;
	}

	public static PKFKStatusInfo jsonToData(JSONObject json) {
		// A null reply gives null rather than an empty object, because fromJson itself needs a
		// non-null object.
		return json == null ? null : fromJson(json);
	}
}
