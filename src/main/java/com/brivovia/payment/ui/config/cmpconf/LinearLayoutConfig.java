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
	 * A null obj fails at the first optString call. Callers that use optJSONObject must make sure
	 * the key exists.
	 */
	public static LinearLayoutConfig parse(JSONObject obj) throws JSONException{
		LinearLayoutConfig lvi = new LinearLayoutConfig();
		
		// Always evaluated, with an empty string when the key is absent.
		lvi.params.width = StringToIntGenerator.genWidthAndHeight(obj.optString("params.width"));
		lvi.params.height = StringToIntGenerator.genWidthAndHeight(obj.optString("params.height"));
		
		// Without the key, or with an empty value, orientation stays 0, which is
		// LinearLayout.HORIZONTAL.
		if(obj.has("orientation") ){
			if( !TextUtils.isEmpty(obj.optString("orientation") )){
				lvi.orientation = StringToIntGenerator.genOrientation(obj.optString("orientation") );
			}
		}
	
	
		if(obj.has("visibile")){
			lvi.visibile = obj.optBoolean("visibile");
		}

		// A present non-numeric margin reads as 0.
		if(obj.has("params.marginLeft")){
			lvi.params.marginLeft =	obj.optInt("params.marginLeft");		
		}
	
		if(obj.has("params.marginTop")){
			lvi.params.marginTop =	obj.optInt("params.marginTop");		
		}
		if(obj.has("params.marginRight")){
			lvi.params.marginRight =	obj.optInt("params.marginRight");		
		}
		if(obj.has("params.marginBottom")){
			lvi.params.marginBottom =	obj.optInt("params.marginBottom");		
		}
		
		
		if(obj.has("gravity") ){
			if( !TextUtils.isEmpty(obj.optString("gravity") )) {
				lvi.gravity = StringToIntGenerator.genGravity(obj.optString("gravity"));
			}
		}
		
		// An empty background string keeps the default of 0.
		if(obj.has("background") ){
			if( !TextUtils.isEmpty(obj.optString("background") ))	{	
				lvi.background = StringToIntGenerator.genColor(obj.optString("background"));
			}
		}
		
		
		if(obj.has("paddingLeft")){
			lvi.paddingLeft =	obj.optInt("paddingLeft");		
		}
	
		if(obj.has("paddingTop")){
			lvi.paddingTop =	obj.optInt("paddingTop");		
		}
		if(obj.has("paddingRight")){
			lvi.paddingRight =	obj.optInt("paddingRight");		
		}
		if(obj.has("paddingBottom")){
			lvi.paddingBottom =	obj.optInt("paddingBottom");		
		}
		
			
		return lvi;
	}

}
