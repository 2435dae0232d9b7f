/*
 * The PK invitations of the Java PK invite reply (Gson reads "pks").
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PKInviteList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PKInviteBean> pks = new ArrayList<>();

	public List<PKInviteBean> getPks() {
		return pks;
	}
}
