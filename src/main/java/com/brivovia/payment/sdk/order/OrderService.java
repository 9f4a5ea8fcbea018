package com.brivovia.payment.sdk.order;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.service.PayServerClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Creates orders on the pay server.
 */
public class OrderService {
	private static final String TAG = "OrderService";

	/**
	 * Creates an operator (SMS) order; with payType null the server picks the country's SMS pay
	 * type. Returns the server's answer, or null when it can't be reached or answers no JSON.
	 */
	public static OperatorOrderResponse createOperatorOrder(String productName, String productId,
			ProductType type, String price, String rate, String cpOrderId, String notifyUrl,
			String payType, String currencyId, String attachInfo) {
		try {
			JSONObject body = new JSONObject();
			body.putOpt("product_name", productName);
			body.putOpt("product_id", productId);
			body.putOpt("product_type", type == null ? null : type.name());
			body.putOpt("price", price);
			body.putOpt("rate", rate);
			body.putOpt("cp_order_id", cpOrderId);
			body.putOpt("notify_url", notifyUrl);
			body.putOpt("pay_type", payType);
			body.putOpt("currency_id", currencyId);
			body.putOpt("attach_info", attachInfo);
			body.putOpt("country", IShareVarsOperater.getCountryCode());
			return OperatorOrderResponse.fromJson(PayServerClient.post("/order/operator", body));
		} catch (IOException e) {
			Logs.w(TAG, "Order request failed: " + e.getMessage());
		} catch (JSONException e) {
			Logs.w(TAG, "Order request failed: " + e.getMessage());
		}
		return null;
	}
}
