/*
 * Turns the init answer's JSON into a serializable tree. fromJson reads the status and error code,
 * then hands the data object to ResponseBody.fromJson. That method fills the product and pay type
 * lists, reading each pay type with PayType.fromJson. PayType.fromJson also fills that pay type's
 * kind and the amount rules keyed by name, setting the fields of TypeInfo and TypeRule directly,
 * since those two have no parser of their own. Strings read with optString come out empty when
 * absent, and missing numbers come out as 0.
 */
package com.brivovia.payment.sdk.entity;

import com.brivovia.payment.sdk.Product;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The pay server's answer to init (authorize): its status, and for the country sent the pay
 * types with their rules and the products.
 */
public class AuthResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String errorCode;
	private ResponseBody data;

	/**
	 * Because optString returns "" for an absent key, status and errorCode are never null; data
	 * stays null when "data" is missing or not an object.
	 */
	public static AuthResponse fromJson(JSONObject obj) {
		AuthResponse r = new AuthResponse();
		r.status = obj.optString("status");
		r.errorCode = obj.optString("error_code");
		JSONObject data = obj.optJSONObject("data");
		r.data = data == null ? null : ResponseBody.fromJson(data);
		return r;
	}

	public String getStatus() { return status; }
	public String getErrorCode() { return errorCode; }
	public ResponseBody getData() { return data; }

	public static class ResponseBody implements Serializable {
		private static final long serialVersionUID = 1L;
		private String country;
		/**
		 * Both lists start empty and stay empty when the answer lacks the array; fromJson appends
		 * items in array order.
		 */
		private List<Product> products = new ArrayList<Product>();
		private List<PayType> pay_types = new ArrayList<PayType>();

		static ResponseBody fromJson(JSONObject obj) {
			ResponseBody b = new ResponseBody();
			b.country = obj.optString("country");
			JSONArray products = obj.optJSONArray("products");
			// The null test sits in the loop condition, so an absent "products" array just means
			// zero passes.
			for (int i = 0; products != null && i < products.length(); i++) {
				b.products.add(Product.fromJson(products.optJSONObject(i)));
			}
			JSONArray types = obj.optJSONArray("pay_types");
			for (int i = 0; types != null && i < types.length(); i++) {
				b.pay_types.add(PayType.fromJson(types.optJSONObject(i)));
			}
			return b;
		}

		public String getCountry() { return country; }
		public List<Product> getProducts() { return products; }
		public List<PayType> getPay_types() { return pay_types; }

		/** The amounts that a pay type accepts, both bounds inclusive. */
		public static class TypeRule implements Serializable {
			private static final long serialVersionUID = 1L;
			private String min_value;
			private String max_value;

			public String getMin_value() { return min_value; }
			public String getMax_value() { return max_value; }
		}

		/** The kind of a pay type, with the rule of each pay type of that kind by name. */
		public static class TypeInfo implements Serializable {
			private static final long serialVersionUID = 1L;
			private String name;
			private HashMap<String, TypeRule> type_rule = new HashMap<String, TypeRule>();

			public String getName() { return name; }
			public Map<String, TypeRule> getType_rule() { return type_rule; }
		}

		/** A way to pay, and the page that it leads to. */
		public static class PayType implements Serializable {
			private static final long serialVersionUID = 1L;
			private String name;
			private String title;
			/**
			 * optInt gives 0 when the key is absent or not numeric, so 0 here means the answer
			 * named no page.
			 */
			private int page_id;
			private int next_page_id;
			private String pay_url;
			private List<String> amounts = new ArrayList<String>();
			private TypeInfo type;

			static PayType fromJson(JSONObject obj) {
				PayType t = new PayType();
				t.name = obj.optString("name");
				t.title = obj.optString("title");
				t.page_id = obj.optInt("page_id");
				t.next_page_id = obj.optInt("next_page_id");
				t.pay_url = obj.optString("pay_url");
				JSONArray amounts = obj.optJSONArray("amounts");
				for (int i = 0; amounts != null && i < amounts.length(); i++) {
					// optString(i) turns a number in the array into its text, so an amount written
					// as 5 is stored as "5".
					t.amounts.add(amounts.optString(i));
				}
				// A TypeInfo is made even when "type" is absent, so getType never returns null; in
				// that case its name stays null and its rule map empty.
				t.type = new TypeInfo();
				JSONObject type = obj.optJSONObject("type");
				if (type != null) {
					t.type.name = type.optString("name");
					JSONObject rules = type.optJSONObject("type_rule");
					// keys is null when "type_rule" is absent, and the while test then reads no
					// rules.
					Iterator<String> keys = rules == null ? null : rules.keys();
					while (keys != null && keys.hasNext()) {
						String key = keys.next();
						JSONObject rule = rules.optJSONObject(key);
						TypeRule r = new TypeRule();
						r.min_value = rule.optString("min_value");
						r.max_value = rule.optString("max_value");
						t.type.type_rule.put(key, r);
					}
				}
				return t;
			}

			public String getName() { return name; }
			public String getTitle() { return title; }
			public int getPage_id() { return page_id; }
			/** The page that a confirm page goes on to. */
			public int getNext_page_id() { return next_page_id; }
			public String getPay_url() { return pay_url; }
			public List<String> getAmounts() { return amounts; }
			public TypeInfo getType() { return type; }
		}
	}
}
