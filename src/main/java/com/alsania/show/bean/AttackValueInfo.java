/*
 * Attack values of a room member against another, as parseAttackValue reads them: whether the attack
 * is possible, both values, the remaining total, and their parts by source.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class AttackValueInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The attack value's parts by source: level, wand, admin and VIP. */
	public class DetailInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int level;
		public int wand;
		public int admin;
		public int vip;
	}

	/** How many attacks each source still allows: level, wand and VIP. */
	public class NumInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int level;
		public int wand;
		public int vip;
	}

	public boolean can;
	public DetailInfo detail;
	public String medalurl;
	public NumInfo num;
	public int operatorAttack;
	public String reason;
	public int remainTotal;
	public boolean success;
	public int targetAttack;
}
