/*
 * Flying channel info as its callers fill and read it: count, freeState.
 */
package com.alsania.domain.flying;

import java.io.Serializable;

public class FlyingChannelInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int count;
	public int freeState;
}
