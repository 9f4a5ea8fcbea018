/*
 * Reads a linear layout's size, orientation, visibility, margins, gravity, background and padding
 * from a flat JSON object with dotted keys such as "params.marginTop". It is the parser the
 * header, menu and product configs use for their layout containers. Fields change only when their
 * keys appear, so absent keys keep the BaseConfig defaults and orientation stays 0.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class LinearLayoutConfig extends BaseConfig {
	/**
	 * 参数
	 */
	public Params params = new Params();
	
	/**
	 * 方向，默认为水平
	 */
	public int orientation;
	
	
	/**
	 * Width and height run through genWidthAndHeight unconditionally, while each of the other keys
	 * is checked with has first.
	 */
	public static LinearLayoutConfig parse(JSONObject obj) throws JSONException{
		LinearLayoutConfig config = new LinearLayoutConfig();
		
		config.params.width = StringToIntGenerator.genWidthAndHeight(obj.optString("params.width"));
		config.params.height = StringToIntGenerator.genWidthAndHeight(obj.optString("params.height"));
		
		// Orientation, gravity and background are converted only for a present, non-empty string,
		// so "orientation": "" leaves 0, which is LinearLayout.HORIZONTAL.
		if(obj.has("orientation") ){
			if( !TextUtils.isEmpty(obj.optString("orientation") )){
				config.orientation = StringToIntGenerator.genOrientation(obj.optString("orientation") );
			}
		}
	
	
		if(obj.has("visibile")){
			config.visibile = obj.optBoolean("visibile");
		}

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
			if( !TextUtils.isEmpty(obj.optString("gravity") )) {
				config.gravity = StringToIntGenerator.genGravity(obj.optString("gravity"));
			}
		}
		
		if(obj.has("background") ){
			if( !TextUtils.isEmpty(obj.optString("background") ))	{	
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
		
			
		return config;
	}

}
