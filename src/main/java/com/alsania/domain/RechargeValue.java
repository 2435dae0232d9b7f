/*
 * Turns a JSON string describing a recharge option into a bean holding product id, money, gold and
 * opr_id. The parser never fills operator.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeValue {
	private int operator;
	private int product_id;
	private int money;
	private int gold;

	public static RechargeValue jsonToBean(String body) {
		RechargeValue bean = null;
		if (body != null) {
			bean = new RechargeValue();
			try {
				JSONObject json = new JSONObject(body);
				bean.setProduct_id(Integer.parseInt(json.optString("productid")));
				// money is parsed as a double and truncated by setMoney, so "12.5" is stored as
				// 12.
				bean.setMoney(Double.parseDouble(json.optString("money")));
				bean.setGold(Integer.parseInt(json.optString("gold")));
				bean.setOpr_id(json.optInt("opr_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	private int opr_id;

	public int getOpr_id() {
		return opr_id;
	}

	public void setOpr_id(int opr_id) {
		this.opr_id = opr_id;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getMoney() {
		return money;
	}

	/**
	 * The cast drops the fraction toward zero. Values beyond int range clamp to Integer.MAX_VALUE
	 * or Integer.MIN_VALUE, and NaN becomes 0.
	 */
	public void setMoney(double money) {
		this.money = (int) money;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
}
