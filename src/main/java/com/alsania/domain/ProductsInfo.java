/*
 * A recharge product of the product list: price (gold), diamonds given (money), bonus VIP days
 * and the payment types that can buy it.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** One way to pay for the product: the payment type and the product id the server gives it. */
	public static class RechargeType implements Serializable {
		private static final long serialVersionUID = 1L;
		public int type;
		public int productId;
	}

	public int day;
	public int gold;
	public boolean isSelected;
	public int money;
	public String name;
	public List<RechargeType> products = new ArrayList<>();
	public String url;

	/** Fills a ProductsInfo from a reply object whose keys are the field names. */
	public static ProductsInfo fromJson(JSONObject o) {
		ProductsInfo b = new ProductsInfo();
		b.day = o.optInt("day");
		b.gold = o.optInt("gold");
		b.isSelected = o.optBoolean("isSelected");
		b.money = o.optInt("money");
		b.name = o.optString("name");
		b.url = o.optString("url");
		JSONArray types = o.optJSONArray("products");
		for (int i = 0; types != null && i < types.length(); i++) {
			RechargeType t = new RechargeType();
			t.type = types.optJSONObject(i).optInt("type");
			t.productId = types.optJSONObject(i).optInt("productId");
			b.products.add(t);
		}
		return b;
	}

	public static ProductsInfo jsonToPosterInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
