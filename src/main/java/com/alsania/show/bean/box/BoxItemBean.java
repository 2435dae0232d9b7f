/*
 * Box item bean as its callers fill and read it: appearances, category, codeKey, displayState, downloadState, enabled and more.
 */
package com.alsania.show.bean.box;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoxItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<BoxBean> appearances = new ArrayList<>();
	public int category;
	public int codeKey;
	public int displayState;
	public int downloadState;
	public boolean enabled;
	public int gameCode;
	public int id;
	public int progress;
	public int seq;
	public String type;
	public String url;
}
