/*
 * Tag info as its callers fill and read it: id, isSelected, name.
 */
package com.alsania.domain;

import java.io.Serializable;

public class TagInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public boolean isSelected;
	public String name;
}
