/*
 * The PK details of the Java PK detail reply (Gson reads "pks").
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PKdetailInfoList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PKDetailInfo> pks = new ArrayList<>();

	public List<PKDetailInfo> getPks() {
		return pks;
	}
}
