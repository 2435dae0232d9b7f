/*
 * A queued fight-king bar animation: the bar's child index and the weights it moves from and to.
 */
package com.alsania.domain.pk;

import java.io.Serializable;

public class PKFKScoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int childPos;
	private float endWeight;
	private float startWeight;

	public PKFKScoreInfo() {
	}

	public PKFKScoreInfo(int childPos, float current, float target) {
		this.childPos = childPos;
		this.startWeight = current;
		this.endWeight = target;
	}

	public int getChildPos() {
		return childPos;
	}

	public float getEndWeight() {
		return endWeight;
	}

	public float getStartWeight() {
		return startWeight;
	}
}
