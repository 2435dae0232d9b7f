/*
 * The random-PK history of the Java PK reply (Gson reads "pks").
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PKRankRecordList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PKRankRecord> pks = new ArrayList<>();

	public List<PKRankRecord> getPks() {
		return pks;
	}
}
