/*
 * Ranking list sub board as its callers fill and read it: category_name, subcategory.
 */
package com.alsania.domain;

import java.io.Serializable;

public class RankingListSubBoard implements Serializable {
	private static final long serialVersionUID = 1L;

	private String category_name;
	private int subcategory;

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(int subcategory) {
		this.subcategory = subcategory;
	}
}
