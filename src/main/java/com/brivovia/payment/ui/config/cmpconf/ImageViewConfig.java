/*
 * Reads an image view's size, visibility and four margins from flat dotted JSON keys; background,
 * gravity and padding keys are not read, so those keep the BaseConfig defaults.
 */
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
	 * Width and height are converted even when their keys are absent, passing the empty string
	 * optString returns; each margin changes only if its key exists.
	 */
	public static ImageViewConfig parse(JSONObject obj) throws JSONException{
		ImageViewConfig config = new ImageViewConfig();
		
		config.params.width = StringToIntGenerator.genWidthAndHeight(obj.optString("params.width"));
		config.params.height = StringToIntGenerator.genWidthAndHeight(obj.optString("params.height"));
	
	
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
		
		
			
		return config;
	}

}
