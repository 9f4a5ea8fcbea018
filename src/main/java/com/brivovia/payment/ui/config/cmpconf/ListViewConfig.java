/*
 * Reads only a list view's width, height and visibility from flat dotted JSON keys; every other
 * inherited field keeps its BaseConfig default.
 */
package com.brivovia.payment.ui.config.cmpconf;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListView对应的配置
 */
public class ListViewConfig extends BaseConfig {
	
	
	
	public Params params = new Params();
	
	
	public static ListViewConfig parse(JSONObject obj) throws JSONException{
		ListViewConfig config = new ListViewConfig();
		
		config.params.width = StringToIntGenerator.genWidthAndHeight(obj.optString("params.width"));
		config.params.height = StringToIntGenerator.genWidthAndHeight(obj.optString("params.height"));
		
	
	
		// visibile changes only when the key exists; optBoolean gives false for a value it cannot
		// read as a boolean.
		if(obj.has("visibile")){
			config.visibile = obj.optBoolean("visibile");
		}
			
		return config;
	}

}
