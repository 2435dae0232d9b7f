/*
 * Holds the app's server base addresses in static fields: three fixed addresses, plus host URLs
 * that setters fill in at run time. setPhpWebsiteUrl sets both the login host and the current
 * host, while setCurrentHostUrl changes only the current host. The setters and getCurrentHostUrl
 * are synchronized on the class; the other getters read their fields without locking.
 */
package com.alsania.net;

public class WebServiceAddr {
	// The system property "server" (the tests and the start set it to the local stand-in) replaces the three origins.
	public static String GET_WEBSITE_URL1 = System.getProperty("server", "https://config-a.example") + "/site_portal.json";
	public static String GET_WEBSITE_URL2 = System.getProperty("server", "https://config-b.example") + "/site_portal.json";
	public static String GET_WEBSITE_URL3 = System.getProperty("server", "https://203.0.113.10") + "/site_portal.json";

	public static String loginHostUrl;
	public static String currentHostUrl;
	public static String currentHostUrlToJava;
	public static String customerWebsite;
	public static String aboutWebsite;

	public static String getCurrentHostUrlToJava() {
		return currentHostUrlToJava;
	}

	/**
	 * Returns the login host, which setPhpWebsiteUrl stores.
	 */
	public static String getCurrentHostUrlToPhp() {
		return loginHostUrl;
	}

	public static synchronized String getCurrentHostUrl() {
		return currentHostUrl;
	}

	public static synchronized void setCurrentHostUrl(String currentHostUrl) {
		WebServiceAddr.currentHostUrl = currentHostUrl;
	}

	public static synchronized void setPhpWebsiteUrl(String loginHostUrl) {
		WebServiceAddr.loginHostUrl = loginHostUrl;
		WebServiceAddr.currentHostUrl = loginHostUrl;
	}

	public static synchronized void setJavaWebsiteUrl(
			String currentHostUrlToJava) {
		WebServiceAddr.currentHostUrlToJava = currentHostUrlToJava;
	}

	public static synchronized void setCustomerWebsiteUrl(String url) {
		WebServiceAddr.customerWebsite = url;

	}

	public static synchronized void setAboutWebsiteUrl(String url) {
		WebServiceAddr.aboutWebsite = url;

	}

	public static final String local = "local";

	public static final String remote = "remote";

	public static final String remoteTest = "remoteTest";

	public static final String gameHostUrl = "http://game.example/play/";
	/**
	 * Selects remote among local, remote and remoteTest.
	 */
	public static final String environment = remote;

	public static String build_date = "2014年12月19日 15:00:00";

	public static String getTestEnvironment() {
		// Returns the literal remote, regardless of the environment field.
		return "remote";
	}
}
