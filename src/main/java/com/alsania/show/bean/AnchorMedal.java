/*
 * Anchor medal: the same fields as a user medal (desc, displayOrder, expire, indate, isShow, medalId and more).
 */
package com.alsania.show.bean;

public class AnchorMedal extends UserMedal {
	private static final long serialVersionUID = 1L;
}
