/*
 * Pkdetail info as its callers fill and read it: items, pkData, subType, type.
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PKDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PKAnchorInfoBean> items = new ArrayList<>();
	private PKAnchorInfoBean pkData;
	private int subType;
	private int type;

	public List<PKAnchorInfoBean> getItems() {
		return items;
	}

	public PKAnchorInfoBean getPkData() {
		return pkData;
	}

	public int getSubType() {
		return subType;
	}

	public int getType() {
		return type;
	}
}
