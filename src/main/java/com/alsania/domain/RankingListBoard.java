/*
 * Ranking list board as its callers fill and read it: category, category_name, style_type, subBoards.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ranking category with its display name, a style code and the sub boards listed under it. Every
 * field has a setter, so callers fill it step by step.
 */
public class RankingListBoard implements Serializable {
	private static final long serialVersionUID = 1L;

	private int category;
	private String category_name;
	private int style_type;
	/**
	 * Starts as an empty list, so getSubBoards returns null only after setSubBoards(null).
	 */
	private ArrayList<RankingListSubBoard> subBoards = new ArrayList<>();

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getStyle_type() {
		return style_type;
	}

	public void setStyle_type(int style_type) {
		this.style_type = style_type;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this board.
	 */
	public ArrayList<RankingListSubBoard> getSubBoards() {
		return subBoards;
	}

	public void setSubBoards(ArrayList<RankingListSubBoard> subBoards) {
		this.subBoards = subBoards;
	}
}
