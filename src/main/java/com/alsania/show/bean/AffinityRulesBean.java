/*
 * Affinity rules bean as its callers fill and read it: calculationType, dateline, desc, eventSubtype, eventTypeId, id and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * value is the only field with a getter in this class; every other field can be written through
 * its setter but not read back from here.
 */
public class AffinityRulesBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String calculationType;
	private int dateline;
	private String desc;
	private String eventSubtype;
	private int eventTypeId;
	private int id;
	private int limit;
	private int value;

	public void setCalculationType(String calculationType) {
		this.calculationType = calculationType;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEventSubtype(String eventSubtype) {
		this.eventSubtype = eventSubtype;
	}

	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Stores value as given; nothing here compares it with limit, so a value above limit is kept
	 * unchanged.
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
