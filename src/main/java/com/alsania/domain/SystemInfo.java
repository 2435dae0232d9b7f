/*
 * The shared device and app facts sent with every request (terminal, versions, device ids, push
 * ids) and the client settings from the login reply (key string and version, timeout, retries).
 */
package com.alsania.domain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alsania.ui.ShowSelfApp;

public class SystemInfo {
	private static SystemInfo shareSystem;

	/** 2 = Android, as the server's terminal codes go. */
	private int terminal = 2;
	private String idfa = "";
	private String oaid = "";
	private String macaddr = "";
	private String baidu_userid = "";
	private String baidu_channelid = "";
	private String sKeyString;
	private int sKeyVersion;
	private int defaultTimeOutSeconds = 15;
	private int repeatRequestCount = 1;

	public static synchronized SystemInfo getShareSystem() {
		if (shareSystem == null) {
			shareSystem = new SystemInfo();
		}
		return shareSystem;
	}

	/**
	 * Reads the device ids; called only once the user has agreed to the privacy terms. A MAC
	 * address is not readable by apps, so the Android id stands for both.
	 */
	@SuppressLint("HardwareIds")
	public void genPrivacyData() {
		Context c = ShowSelfApp.getContext();
		if (c != null) {
			String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
			idfa = id == null ? "" : id;
			macaddr = idfa;
		}
	}

	public int getTerminal() {
		return terminal;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The app's versionName, or "" before the application context is there. */
	public String getAppVersion() {
		Context c = ShowSelfApp.getContext();
		try {
			return c == null ? "" : c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public String getA_appver() {
		return getAppVersion();
	}

	public String getIdfa() {
		return idfa;
	}

	/** The device id without its dashes and underscores, as the room's XMPP resource uses it. */
	public String getIdfaClearDU() {
		return idfa.replace("-", "").replace("_", "");
	}

	public String getOaid() {
		return oaid;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public String getMacaddr() {
		return macaddr;
	}

	public String getBaidu_userid() {
		return baidu_userid;
	}

	public String getBaidu_channelid() {
		return baidu_channelid;
	}

	public void setBaidu_channelid(String baidu_channelid) {
		this.baidu_channelid = baidu_channelid;
	}

	public String getsKeyString() {
		return sKeyString;
	}

	public void setsKeyString(String sKeyString) {
		this.sKeyString = sKeyString;
	}

	public int getsKeyVersion() {
		return sKeyVersion;
	}

	public void setsKeyVersion(int sKeyVersion) {
		this.sKeyVersion = sKeyVersion;
	}

	public int getDefaultTimeOutSeconds() {
		return defaultTimeOutSeconds;
	}

	public void setDefaultTimeOutSeconds(int defaultTimeOutSeconds) {
		this.defaultTimeOutSeconds = defaultTimeOutSeconds;
	}

	public int getRepeatRequestCount() {
		return repeatRequestCount;
	}

	public void setRepeatRequestCount(int repeatRequestCount) {
		this.repeatRequestCount = repeatRequestCount;
	}
}
