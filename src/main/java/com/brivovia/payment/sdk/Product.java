package com.brivovia.payment.sdk;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A product that the host app sells, as the init answer lists it.
 */
public class Product implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String type;
	private String price;
	private String rate;
	private String currencyId;
	private String extInfo;

	public static Product fromJson(JSONObject obj) {
		Product p = new Product();
		p.id = obj.optString("id");
		p.name = obj.optString("name");
		p.type = obj.optString("type");
		p.price = obj.optString("price");
		p.rate = obj.optString("rate");
		p.currencyId = obj.optString("currency_id");
		p.extInfo = obj.has("ext_info") ? obj.optString("ext_info") : null;
		return p;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getRate() { return rate; }
	public String getCurrencyId() { return currencyId; }
	public String getExtInfo() { return extInfo; }

	/** A copy that a page may change, such as its price, without changing this product. */
	public Product copy() {
		try {
			return (Product) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
