/*
 * Myotee as its callers fill and read it: duration, priority, urlDy.
 */
package com.alsania.domain;

import java.io.Serializable;

public class Myotee implements Serializable {
	private static final long serialVersionUID = 1L;

	private int duration;
	private int priority;
	private String urlDy;

	public int getDuration() {
		return duration;
	}

	public int getPriority() {
		return priority;
	}

	public String getUrlDy() {
		return urlDy;
	}
}
