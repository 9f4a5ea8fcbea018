/*
 * Builds a button's layout and text settings from a flat JSON object whose keys carry dotted names
 * such as "params.width" rather than nested objects. Width and height are always converted, while
 * every other field changes only when its key is present, so a missing key keeps the inherited or
 * zero default.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按钮对应的配置
 */
public class ButtonConfig extends BaseConfig {
	
	
	public Params params = new Params();
	/**
	 * 文字颜色
	 */
	public int textColor;
	/**
	 * 文字大小
	 */
	public float textSize;
	
	/**
	 * Colours and gravity need the key to be present and to hold a non-empty string before the
	 * generator runs, so "textColor": "" leaves textColor at 0.
	 */
	public static ButtonConfig parse(JSONObject obj) throws JSONException{
		ButtonConfig config = new ButtonConfig();
		
		config.params.width = StringToIntGenerator.genWidthAndHeight(obj.optString("params.width"));
		config.params.height = StringToIntGenerator.genWidthAndHeight(obj.optString("params.height"));
		
		if(obj.has("textColor") ){
			if( !TextUtils.isEmpty(obj.optString("textColor")) ) {
				config.textColor = StringToIntGenerator.genColor(obj.optString("textColor"));
			}
		}
		
		if(obj.has("textSize")){
			// optDouble yields NaN when the value is not numeric, and that NaN is stored as the
			// size.
			config.textSize = (float)obj.optDouble("textSize");
		}
		
		
		
		if(obj.has("visibile")){
			config.visibile = obj.optBoolean("visibile");
		}
		
		if(obj.has("background")){
			if( !TextUtils.isEmpty(obj.optString("background")) ) {
				config.background = StringToIntGenerator.genColor(obj.optString("background"));
			}
		}
		
		
		if(obj.has("paddingLeft")){
			config.paddingLeft =	obj.optInt("paddingLeft");		
		}
	
		if(obj.has("paddingTop")){
			config.paddingTop =	obj.optInt("paddingTop");		
		}
		if(obj.has("paddingRight")){
			config.paddingRight =	obj.optInt("paddingRight");		
		}
		if(obj.has("paddingBottom")){
			config.paddingBottom =	obj.optInt("paddingBottom");		
		}
		
		// Margins go into the params instance created with this config; optInt gives 0 for a value
		// it cannot read as a number.
		if(obj.has("params.marginLeft")){
			config.params.marginLeft =	obj.optInt("params.marginLeft");		
		}
	
		if(obj.has("params.marginTop")){
			config.params.marginTop =	obj.optInt("params.marginTop");		
		}
		if(obj.has("params.marginRight")){
			config.params.marginRight =	obj.optInt("params.marginRight");		
		}
		if(obj.has("params.marginBottom")){
			config.params.marginBottom =	obj.optInt("params.marginBottom");		
		}
		
		if(obj.has("gravity") ){
			if( !TextUtils.isEmpty(obj.optString("gravity")) ) {
				config.gravity = StringToIntGenerator.genGravity(obj.optString("gravity"));
			}
		}
		
		if(obj.has("params.weight")){
			config.params.weight =	obj.optInt("params.weight");		
		}
		
		return config;
	}

}
