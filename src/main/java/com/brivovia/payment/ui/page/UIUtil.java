package com.brivovia.payment.ui.page;

import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.AuthResponse;

/**
 * Texts shown by the pages.
 */
public class UIUtil {

	/**
	 * The message for a server error code ("errorCode_" + code in the strings) or for a strings
	 * key; otherwise the unknown-failure text with the code. Code 4002 names the pay type's bounds
	 * and the product's currency.
	 */
	public static String getMsgByErrorCode(String code, AuthResponse.ResponseBody.PayType paymentType, Product info) {
		String key = "errorCode_" + code;
		String msg = ResourceUtil.getString(key);
		if (!msg.equals(key)) {
			if ("4002".equals(code)) {
				String min = "";
				String max = "";
				AuthResponse.ResponseBody.TypeRule rule = paymentType.getType().getType_rule().get(paymentType.getName());
				if (rule != null) {
					min = rule.getMin_value();
					max = rule.getMax_value();
				}
				msg = String.format(msg, min, max, info.getCurrencyId());
			}
			return msg;
		}
		if (!ResourceUtil.getString(code).equals(code)) {
			return ResourceUtil.getString(code);
		}
		return ResourceUtil.getString("orderCreateFailUnknown") + " (" + code + ")";
	}
}
