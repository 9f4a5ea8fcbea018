/*
 * Builds a relative-layout config from a flat JSON object whose keys use dotted names such as
 * "params.width" instead of nested objects. Width and height are always converted, because
 * optString returns an empty string for a missing key. Every other key is applied only when
 * present, so absent keys keep the field defaults. The string-valued keys (rule, background,
 * orientation, gravity) are also skipped when empty, and the rest are converted through
 * StringToIntGenerator.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class RelativeLayoutConfig  extends BaseConfig{
	
	public int orientation;
	public int[] rule;
	
	public Params params = new Params();
	
	public RelativeLayoutConfig() {
		
	}
	
	public static RelativeLayoutConfig parse(JSONObject data) throws JSONException {
		RelativeLayoutConfig config = new RelativeLayoutConfig();
		
		config.params.width = StringToIntGenerator.genWidthAndHeight(data.optString("params.width"));
		config.params.height = StringToIntGenerator.genWidthAndHeight(data.optString("params.height"));
		
		// The key and the field are both spelled "visibile". A present value that optBoolean
		// cannot read as a boolean yields false.
		if(data.has("visibile")) {
			config.visibile = data.optBoolean("visibile");
		}
		// optInt returns 0 for a present but non-numeric value, so a bad margin resets to 0
		// instead of keeping the default.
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
		// rule stays null unless a non-empty "rule" string is given, so callers must allow for a
		// null array.
		if(data.has("rule") && !TextUtils.isEmpty(data.optString("rule"))) {
			config.rule = StringToIntGenerator.genRelativeRule(data.optString("rule"));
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
		
		// orientation stays 0 when the key is absent or empty.
		if(data.has("orientation") && !TextUtils.isEmpty(data.optString("orientation"))) {
			config.orientation = StringToIntGenerator.genOrientation(data.optString("orientation"));
		}
		if(data.has("gravity") && !TextUtils.isEmpty(data.optString("gravity"))) {
			config.gravity = StringToIntGenerator.genGravity(data.optString("gravity"));
		}
		
		return config;
	}
	
}
