package com.brivovia.payment.sdk.storage.order;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the orders created on this device in the preferences "brivovia_orders", one JSON
 * string per trade id.
 */
public class OrderRecorder {
	private static final String PREFS = "brivovia_orders";

	/** Stores the order under its trade id, written synchronously. */
	public static void saveOrder(Context ctx, String tradeId, String orderTime, String extInfo) {
		JSONObject order = new JSONObject();
		try {
			order.put("trade_id", tradeId);
			order.put("order_time", orderTime);
			order.put("ext_info", extInfo);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(tradeId, order.toString()).commit();
	}
}
