package com.brivovia.payment.ui.config.cmpconf;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImageView
 */
public class ImageViewConfig extends BaseConfig {

	public Params params = new Params();
	
	/**
	 * Reads only size, visibility and margins. Padding, gravity and background in the JSON are
	 * ignored.
	 */
	public static ImageViewConfig parse(JSONObject obj) throws JSONException{
		ImageViewConfig lvi = new ImageViewConfig();
		
		// Called even when the keys are absent, with an empty string.
		lvi.params.width = StringToIntGenerator.genWidthAndHeight(obj.optString("params.width"));
		lvi.params.height = StringToIntGenerator.genWidthAndHeight(obj.optString("params.height"));
	
	
		// A present non-boolean value reads as false.
		if(obj.has("visibile")){
			lvi.visibile = obj.optBoolean("visibile");
		}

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
		
		
			
		return lvi;
	}

}
