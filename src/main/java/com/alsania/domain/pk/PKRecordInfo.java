/*
 * The PK or mic-link records of the Java PK history reply (Gson reads "pks").
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PKRecordInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PKAnchorInfoBean> pks = new ArrayList<>();

	public List<PKAnchorInfoBean> getPks() {
		return pks;
	}
}
