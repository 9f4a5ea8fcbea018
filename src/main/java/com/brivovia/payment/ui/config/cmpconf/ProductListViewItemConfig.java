/*
 * Builds the layout config for one product list row: an item width and height, root and inner
 * layouts, name and price text, and an arrow image, each read from a JSON sub-object of the same
 * name.
 */
package com.brivovia.payment.ui.config.cmpconf;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListViewItemConfig {
	
	
	/**
	 * Both sizes are converted by genWidthAndHeight from string values, like the params.width keys
	 * of the component configs.
	 */
	public int listViewItemWidth;
	public int listViewItemHeight;
	/**
	 * 项目总层
	 */
	public LinearLayoutConfig productItemRoot;
	/**
	 * 项目层
	 */
	public LinearLayoutConfig productItemLayout;
	/**
	 * 项目名称
	 */
	public TextViewConfig productName;
	/**
	 * 项目价格
	 */
	public TextViewConfig productPrice;
	/**
	 * 右箭头
	 */
	public ImageViewConfig rightArrow;
	
	
	/**
	 * There is no error handling here, so any exception from a sub-parser propagates to the
	 * caller.
	 */
	public static ProductListViewItemConfig parse(JSONObject obj) throws JSONException{
		ProductListViewItemConfig pc = new ProductListViewItemConfig();
		pc.listViewItemWidth = StringToIntGenerator.genWidthAndHeight(obj.optString("listViewItemWidth"));
		pc.listViewItemHeight = StringToIntGenerator.genWidthAndHeight(obj.optString("listViewItemHeight"));
		
		pc.productItemRoot = LinearLayoutConfig.parse(obj.optJSONObject("productItemRoot"));
		pc.productItemLayout = LinearLayoutConfig.parse(obj.optJSONObject("productItemLayout"));
		pc.productName = TextViewConfig.parse(obj.optJSONObject("productName"));
		pc.productPrice = TextViewConfig.parse(obj.optJSONObject("productPrice"));
		pc.rightArrow = ImageViewConfig.parse(obj.optJSONObject("rightArrow"));
		
		return pc;
	}
	
	
	

}
