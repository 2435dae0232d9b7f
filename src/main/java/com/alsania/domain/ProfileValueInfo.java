/*
 * Profile value info read from a server reply by jsonToProfileValue (JSON keys = field names):
 * changescore, dateline, lasttotalscore, money, spendmoney, totalrankdesc and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileValueInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String changescore;
	private Date dateline;
	private String lasttotalscore;
	private String money;
	private String spendmoney;
	private String totalrankdesc;
	private String totalscore;

	public String getChangescore() {
		return changescore;
	}

	public Date getDateline() {
		return dateline;
	}

	public String getLasttotalscore() {
		return lasttotalscore;
	}

	public String getMoney() {
		return money;
	}

	public String getSpendmoney() {
		return spendmoney;
	}

	public String getTotalrankdesc() {
		return totalrankdesc;
	}

	public String getTotalscore() {
		return totalscore;
	}

	/** Fills a ProfileValueInfo from a reply object whose keys are the field names. */
	public static ProfileValueInfo fromJson(JSONObject o) {
		ProfileValueInfo b = new ProfileValueInfo();
		b.changescore = o.optString("changescore");
		b.dateline = new Date(o.optLong("dateline") * 1000);
		b.lasttotalscore = o.optString("lasttotalscore");
		b.money = o.optString("money");
		b.spendmoney = o.optString("spendmoney");
		b.totalrankdesc = o.optString("totalrankdesc");
		b.totalscore = o.optString("totalscore");
		return b;
	}

	public static ProfileValueInfo jsonToProfileValue(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
