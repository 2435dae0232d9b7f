/*
 * Carries red-packet settings as a Serializable bean of plain string fields with getters and
 * setters. It parses nothing itself, so whatever fills it decides the format. Callers must convert
 * numeric settings, such as share limits and second counts, themselves.
 */
package com.alsania.domain;

import java.io.Serializable;

public class RedPacketSetBean implements Serializable {
	/**
	 * A fixed serialVersionUID means Java serialization does not compute one from the class shape.
	 * Adding or removing fields therefore does not by itself make older serialized data fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Minimum and maximum share are paired strings, and nothing here keeps min_share at or below
	 * max_share.
	 */
	private String min_share;
	private String max_share;
	/**
	 * Durations such as display_seconds, invalid_seconds and open_seconds are strings too. An
	 * empty or null value reaches callers unchanged and must be handled before numeric use.
	 */
	private String display_seconds;
	private String invalid_seconds;

	private String max_packet;

	/**
	 * A second min/max pair, also not checked against each other.
	 */
	private String min_cust_share;
	private String max_cust_share;

	private String public_chat_display_seconds;
	private String athletic_track_display_seconds;
	private String min_packet;

	private String min_althletic_track_packet;
	private String open_seconds;
	private String system_share;
	private String red_packet_copies;
	/**
	 * The algorithm setting is plain text, and this bean defines no allowed values for it.
	 */
	private String red_packet_algorithm;
	private String margin_cust_share;
	private String currentMoney;
	/**
	 * Held as a single string; nothing here splits it into items.
	 */
	private String red_packet_mount_list;
	
	public String getCurrentMoney() {
		return currentMoney;
	}

	public void setCurrentMoney(String currentMoney) {
		this.currentMoney = currentMoney;
	}

	public String getMargin_cust_share() {
		return margin_cust_share;
	}

	public void setMargin_cust_share(String margin_cust_share) {
		this.margin_cust_share = margin_cust_share;
	}

	public String getDisplay_seconds() {
		return display_seconds;
	}

	public void setDisplay_seconds(String display_seconds) {
		this.display_seconds = display_seconds;
	}

	public String getInvalid_seconds() {
		return invalid_seconds;
	}

	public void setInvalid_seconds(String invalid_seconds) {
		this.invalid_seconds = invalid_seconds;
	}

	public String getMax_share() {
		return max_share;
	}

	public void setMax_share(String max_share) {
		this.max_share = max_share;
	}

	public String getPublic_chat_display_seconds() {
		return public_chat_display_seconds;
	}

	public void setPublic_chat_display_seconds(String public_chat_display_seconds) {
		this.public_chat_display_seconds = public_chat_display_seconds;
	}

	public String getMin_cust_share() {
		return min_cust_share;
	}

	public void setMin_cust_share(String min_cust_share) {
		this.min_cust_share = min_cust_share;
	}

	public String getSystem_share() {
		return system_share;
	}

	public void setSystem_share(String system_share) {
		this.system_share = system_share;
	}

	public String getMax_cust_share() {
		return max_cust_share;
	}

	public void setMax_cust_share(String max_cust_share) {
		this.max_cust_share = max_cust_share;
	}

	public String getMax_packet() {
		return max_packet;
	}

	public String getRed_packet_copies() {
		return red_packet_copies;
	}

	public void setRed_packet_copies(String red_packet_copies) {
		this.red_packet_copies = red_packet_copies;
	}

	public String getRed_packet_algorithm() {
		return red_packet_algorithm;
	}

	public void setRed_packet_algorithm(String red_packet_algorithm) {
		this.red_packet_algorithm = red_packet_algorithm;
	}

	public void setMax_packet(String max_packet) {
		this.max_packet = max_packet;
	}

	public String getMin_althletic_track_packet() {
		return min_althletic_track_packet;
	}

	public void setMin_althletic_track_packet(String min_althletic_track_packet) {
		this.min_althletic_track_packet = min_althletic_track_packet;
	}

	public String getOpen_seconds() {
		return open_seconds;
	}

	public void setOpen_seconds(String open_seconds) {
		this.open_seconds = open_seconds;
	}

	public String getMin_packet() {
		return min_packet;
	}

	public void setMin_packet(String min_packet) {
		this.min_packet = min_packet;
	}

	public String getAthletic_track_display_seconds() {
		return athletic_track_display_seconds;
	}

	public void setAthletic_track_display_seconds(String athletic_track_display_seconds) {
		this.athletic_track_display_seconds = athletic_track_display_seconds;
	}

	public String getMin_share() {
		return min_share;
	}

	public void setMin_share(String min_share) {
		this.min_share = min_share;
	}

	public String getRed_packet_mount_list() {
		return red_packet_mount_list;
	}

	public void setRed_packet_mount_list(String red_packet_mount_list) {
		this.red_packet_mount_list = red_packet_mount_list;
	}

	/**
	 * Static accessor for the fixed serialVersionUID; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
