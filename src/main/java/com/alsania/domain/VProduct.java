/*
 * A VIP product of the VIP detail reply: id, name, price, renewal price, store product id and
 * duration.
 */
package com.alsania.domain;

import java.io.Serializable;

public class VProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	private int productid;
	private String name;
	private int spend;
	private int renew_price;
	private String iap_product_id;
	private int duration;

	public VProduct(int productid, String name, int spend, int renew_price, String iap_product_id, int duration) {
		this.productid = productid;
		this.name = name;
		this.spend = spend;
		this.renew_price = renew_price;
		this.iap_product_id = iap_product_id;
		this.duration = duration;
	}

	public int getProductid() {
		return productid;
	}

	public String getName() {
		return name;
	}

	public int getSpend() {
		return spend;
	}

	public int getRenew_price() {
		return renew_price;
	}

	public int getDuration() {
		return duration;
	}
}
