package com.brivovia.payment.ui.config;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.ui.config.cmpconf.ButtonConfig;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig.HeaderWithPriceConfig;
import com.brivovia.payment.ui.config.cmpconf.LinearLayoutConfig;

import org.json.JSONObject;

/**
 * Config of the pages that offer a list of amounts: the product header, the amount list, one
 * amount item and the buy button.
 */
public class PaymentAmtListPageConfig {
	private static final String Tag = "PaymentAmtListPageConfig";

	public HeaderWithPriceConfig header;
	public LinearLayoutConfig amountList;
	public ButtonConfig amountItem;
	public ButtonConfig buyBtn;

	/**
	 * Never throws. The header falls back on its own; a null obj or any failure in the other three
	 * keys gives the default for all three.
	 */
	public static PaymentAmtListPageConfig parse(JSONObject obj) {
		PaymentAmtListPageConfig pc = new PaymentAmtListPageConfig();
		pc.header = ContentHeaderConfig.HeaderWithPriceConfig.parse(obj == null ? null : obj.optJSONObject("header"));
		try {
			pc.amountList = LinearLayoutConfig.parse(obj.getJSONObject("amountList"));
			pc.amountItem = ButtonConfig.parse(obj.getJSONObject("amountItem"));
			pc.buyBtn = ButtonConfig.parse(obj.getJSONObject("buyBtn"));
		} catch (Exception e) {
			Logs.e(Tag, "AmtList Config Fail Msg:" + e.getMessage() + ",Use Default Config", 6064);
			initDefaultConfig(pc);
		}
		return pc;
	}

	/**
	 * Sets the amount list, the amount item and the buy button; the header is left as it is.
	 */
	public static void initDefaultConfig(PaymentAmtListPageConfig pc) {
		pc.amountList = new LinearLayoutConfig();
		pc.amountList.params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		pc.amountList.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		pc.amountList.orientation = LinearLayout.VERTICAL;
		pc.amountList.paddingLeft = 35;
		pc.amountList.paddingTop = 20;
		pc.amountList.paddingRight = 35;
		pc.amountList.paddingBottom = 10;

		pc.amountItem = new ButtonConfig();
		pc.amountItem.params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		pc.amountItem.params.height = 80;
		pc.amountItem.params.marginBottom = 12;
		pc.amountItem.background = 0xFFF6F6F6;
		pc.amountItem.textColor = 0xFF333333;
		pc.amountItem.textSize = 16f;
		pc.amountItem.gravity = Gravity.CENTER;

		pc.buyBtn = new ButtonConfig();
		pc.buyBtn.params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		pc.buyBtn.params.height = 88;
		pc.buyBtn.params.marginLeft = 35;
		pc.buyBtn.params.marginTop = 20;
		pc.buyBtn.params.marginRight = 35;
		pc.buyBtn.params.marginBottom = 30;
		pc.buyBtn.background = 0xFFE8542B;
		pc.buyBtn.textColor = 0xFFFFFFFF;
		pc.buyBtn.textSize = 18f;
		pc.buyBtn.gravity = Gravity.CENTER;
	}
}
