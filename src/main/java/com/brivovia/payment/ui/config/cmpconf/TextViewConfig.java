/*
 * Builds a text-view config from a flat JSON object with dotted keys like "params.marginLeft".
 * Width and height are always converted, since optString supplies an empty string when the key is
 * missing. Every other attribute is written only when its key exists. The color and gravity keys
 * must also be non-empty strings before StringToIntGenerator converts them. Gravity and margins
 * are handled as in the relative-layout parser, but this parser also reads text color, text size,
 * a second gravity and a layout weight.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;
import android.view.Gravity;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class TextViewConfig extends BaseConfig{
	public int textColor;
	public float textSize;
	
	/**
	 * Defaults to CENTER_VERTICAL and is replaced only when a non-empty "gravity2" string is
	 * present.
	 */
	public int gravity2 = Gravity.CENTER_VERTICAL;

	
	public Params params = new Params();

	public TextViewConfig() {
		
	}
	
	public static TextViewConfig parse(JSONObject data) throws JSONException {
		TextViewConfig config = new TextViewConfig();
		
		config.params.width = StringToIntGenerator.genWidthAndHeight(data.optString("params.width"));
		config.params.height = StringToIntGenerator.genWidthAndHeight(data.optString("params.height"));
		
		// textColor stays 0 when the key is absent or empty.
		if(data.has("textColor") && !TextUtils.isEmpty(data.optString("textColor"))) {
			config.textColor = StringToIntGenerator.genColor(data.optString("textColor"));
		}
		// optDouble gives NaN for a present but non-numeric value, and NaN survives the float
		// cast. A value of 14.5 becomes 14.5f.
		if(data.has("textSize")) {
			config.textSize = (float)data.optDouble("textSize");
		}
		
		if(data.has("visibile")) {
			config.visibile = data.optBoolean("visibile");
		}
		
		if(data.has("background") && !TextUtils.isEmpty(data.optString("background"))) {
			config.background = StringToIntGenerator.genColor(data.optString("background"));
		}
		if(data.has("paddingLeft")) {
			config.paddingLeft = data.optInt("paddingLeft");
		}
		if(data.has("paddingTop")) {
			config.paddingTop = data.optInt("paddingTop");
		}
		if(data.has("paddingRight")) {
			config.paddingRight = data.optInt("paddingRight");
		}
		if(data.has("paddingBottom")) {
			config.paddingBottom = data.optInt("paddingBottom");
		}
		
		if(data.has("params.marginLeft")) {
			config.params.marginLeft = data.optInt("params.marginLeft");
		}
		if(data.has("params.marginTop")) {
			config.params.marginTop = data.optInt("params.marginTop");
		}
		if(data.has("params.marginRight")) {
			config.params.marginRight = data.optInt("params.marginRight");
		}
		if(data.has("params.marginBottom")) {
			config.params.marginBottom = data.optInt("params.marginBottom");
		}
		if(data.has("gravity") && !TextUtils.isEmpty(data.optString("gravity"))) {
			config.gravity = StringToIntGenerator.genGravity(data.optString("gravity"));
					
		}
		if(data.has("gravity2") && !TextUtils.isEmpty(data.optString("gravity2"))) {
			config.gravity2 = StringToIntGenerator.genGravity(data.optString("gravity2"));
					
		}
		// optInt truncates fractional weights: a JSON weight of 1.5 is stored as 1.
		if(data.has("params.weight")) {
			config.params.weight = data.optInt("params.weight");
		}
		
		return config;
	}
	
}
