/*
 * Builds the payment-type menu config by handing five named JSON sub-objects to the layout, text
 * and image parsers.
 */
package com.brivovia.payment.ui.config.cmpconf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付列表时菜单的定义
 */
public class PayTypeMenuConfig {
	
	/**
	 * 菜单层
	 */
	public LinearLayoutConfig menuLayout;
	/**
	 * 热门图标层
	 */
	public RelativeLayoutConfig hotImg;
	/**
	 * 项目层
	 */
	public RelativeLayoutConfig itemLayout;
	/**
	 * 项目文本配置
	 */
	public TextViewConfig itemText;
	/**
	 * 右箭头配置
	 */
	public ImageViewConfig rightArrow;
	
	/**
	 * optJSONObject returns null for a missing or non-object key, and that result is passed to the
	 * sub-parser as is. Unlike the header configs, there is no fallback here, so exceptions reach
	 * the caller.
	 */
	public static PayTypeMenuConfig parse(JSONObject obj) throws JSONException{
		PayTypeMenuConfig pc = new PayTypeMenuConfig();
		pc.menuLayout = LinearLayoutConfig.parse(obj.optJSONObject("menuLayout"));
		pc.hotImg = RelativeLayoutConfig.parse(obj.optJSONObject("hotImg"));
		pc.itemLayout = RelativeLayoutConfig.parse(obj.optJSONObject("itemLayout"));
		pc.itemText = TextViewConfig.parse(obj.optJSONObject("itemText"));
		pc.rightArrow = ImageViewConfig.parse(obj.optJSONObject("rightArrow"));
		
		return pc;
	}

	
}
