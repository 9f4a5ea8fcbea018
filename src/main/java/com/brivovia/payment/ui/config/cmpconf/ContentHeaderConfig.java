/*
 * Describes four header layouts, each as a static nested class that gathers LinearLayout,
 * RelativeLayout and TextView configs for the root, an inner content layout, the title and other
 * pieces. Each variant's parse reads its required sub-objects with getJSONObject, which throws
 * when a key is absent or not an object. Any exception, including one from a null argument or from
 * a sub-parser, is logged, and the half-built result is replaced by a fresh instance filled by
 * that variant's initDefaultConfig. The defaults call LayoutDirectionUtil.isRtl() each time,
 * mirroring horizontal margins, alignment and gravity for right-to-left layouts.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.ColorConstants;
import com.brivovia.payment.lib.ui.style.LayoutDirectionUtil;

import org.json.JSONObject;

/**
 * 头部的配置
 */
public class ContentHeaderConfig {
	
	/**
	 * Shared log tag for all four variants; each variant's failure message carries a different
	 * prefix, so a log line tells which header fell back.
	 */
	public static String Tag = "ContentHeaderConfig";
	
	/**
	 * Header with a root, a content layout, a centred relative container, a title and an icon; it
	 * has the same shape as HeaderWithIconConfig, but its defaults give the content layout no
	 * orientation or background.
	 */
	public static  class ProcessingHeaderConfig{
		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig content;
		
		public TextViewConfig textTitle;
		public LinearLayoutConfig iconImg;
		
		
		/**
		 * Sub-configs are parsed in the order headerRoot, headerContentlayout, content, textTitle,
		 * iconImg. If "textTitle" is missing, for example, the three already parsed are dropped
		 * along with the instance and every field comes from the defaults, so the result is never
		 * a mix of parsed and default parts.
		 */
		public static ProcessingHeaderConfig parse(JSONObject obj){
			ProcessingHeaderConfig hoc = null;
			try{
				hoc = new ProcessingHeaderConfig();
				hoc.headerRoot = LinearLayoutConfig.parse(obj.getJSONObject("headerRoot"));
				hoc.headerContentlayout = LinearLayoutConfig.parse(obj.getJSONObject("headerContentlayout"));
				hoc.content= RelativeLayoutConfig.parse(obj.getJSONObject("content"));
				hoc.textTitle = TextViewConfig.parse(obj.getJSONObject("textTitle"));
				hoc.iconImg= LinearLayoutConfig.parse(obj.getJSONObject("iconImg"));
				
			}catch(Exception e){
				// Logs the exception message; the fallback runs for any Exception, not only
				// JSONException.
				Logs.e(Tag, "Gen4 Config Fail Msg:"+e.getMessage() +",Use Default Config", 6064);
				hoc = new ProcessingHeaderConfig();
				initDefaultConfig(hoc);
				
			}
			return hoc;
			
		}
		
		/**
		 * Fills every field of hoc, overwriting whatever it held. Widths and heights use the
		 * LayoutParams constants WRAP_CONTENT and FILL_PARENT; values not set here stay at the
		 * BaseConfig and Params defaults.
		 */
		public static  void initDefaultConfig(ProcessingHeaderConfig hoc){
			hoc.headerRoot = new LinearLayoutConfig();
			hoc.headerRoot.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerRoot.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerRoot.orientation = LinearLayout.VERTICAL;
		
			hoc.headerContentlayout = new LinearLayoutConfig();
			// FILL_PARENT lets the content layout span the whole header width while the root only
			// wraps its content.
			hoc.headerContentlayout.params.width = LinearLayout.LayoutParams.FILL_PARENT;
			hoc.headerContentlayout.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			hoc.headerContentlayout.paddingLeft= 0;
			hoc.headerContentlayout.paddingTop= 0;
			hoc.headerContentlayout.paddingRight= 0;
			// Only the bottom gets padding, 15, below the header content.
			hoc.headerContentlayout.paddingBottom= 15;
			hoc.headerContentlayout.gravity = Gravity.CENTER;
			
			
			hoc.content= new RelativeLayoutConfig();
			hoc.content.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.content.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			// rule holds RelativeLayout verbs; CENTER_IN_PARENT centres the content block inside
			// its parent.
			hoc.content.rule = new int[]{RelativeLayout.CENTER_IN_PARENT};
			hoc.content.orientation = LinearLayout.HORIZONTAL;
			hoc.content.gravity = Gravity.CENTER;
			
			hoc.iconImg= new LinearLayoutConfig();
			// The icon gets a fixed 53 by 53 size instead of wrapping its content.
			hoc.iconImg.params.width = 53;
			hoc.iconImg.params.height = 53;
			
			hoc.textTitle = new TextViewConfig();
			hoc.textTitle.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.textTitle.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.textTitle.textColor = ColorConstants.TEXT_COLOR_TITLE;
			hoc.textTitle.textSize = 18.5f;
			// isRtl picks the side of the 10-unit gap before the title: marginLeft 10 in
			// left-to-right layouts, marginRight 10 in right-to-left ones, keeping the gap on the
			// title's leading edge.
			if(!LayoutDirectionUtil.isRtl() ){
				hoc.textTitle.params.marginLeft = 10;
				hoc.textTitle.params.marginTop = 0;
				hoc.textTitle.params.marginRight = 0;
				hoc.textTitle.params.marginBottom = 0;
			}else{
				hoc.textTitle.params.marginLeft = 0;
				hoc.textTitle.params.marginTop = 0;
				hoc.textTitle.params.marginRight = 10;
				hoc.textTitle.params.marginBottom = 0;
			}
			
			
			
			
		}
		
		
	}
	
	
	/**
	 * 带有icon的头部
	 */
	public static  class HeaderWithIconConfig{
		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig content;
		
		public TextViewConfig textTitle;
		public LinearLayoutConfig iconImg;
		
		
		/**
		 * Same all-or-nothing parse as ProcessingHeaderConfig, over the same five keys.
		 */
		public static HeaderWithIconConfig parse(JSONObject obj){
			HeaderWithIconConfig hoc = null;
			try{
				hoc = new HeaderWithIconConfig();
				hoc.headerRoot = LinearLayoutConfig.parse(obj.getJSONObject("headerRoot"));
				hoc.headerContentlayout = LinearLayoutConfig.parse(obj.getJSONObject("headerContentlayout"));
				hoc.content= RelativeLayoutConfig.parse(obj.getJSONObject("content"));
				hoc.textTitle = TextViewConfig.parse(obj.getJSONObject("textTitle"));
				hoc.iconImg= LinearLayoutConfig.parse(obj.getJSONObject("iconImg"));
				
			}catch(Exception e){
				Logs.e(Tag, "Gen3 Config Fail Msg:"+e.getMessage() +",Use Default Config", 6064);
				hoc = new HeaderWithIconConfig();
				initDefaultConfig(hoc);
				
			}
			return hoc;
			
		}
		
		/**
		 * Matches the ProcessingHeaderConfig defaults except that the content layout here is
		 * vertical and painted with ColorConstants.BACKGROUND_COLOR.
		 */
		public static  void initDefaultConfig(HeaderWithIconConfig hoc){
			hoc.headerRoot = new LinearLayoutConfig();
			hoc.headerRoot.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerRoot.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerRoot.orientation = LinearLayout.VERTICAL;
		
			hoc.headerContentlayout = new LinearLayoutConfig();
			hoc.headerContentlayout.params.width = LinearLayout.LayoutParams.FILL_PARENT;
			hoc.headerContentlayout.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerContentlayout.orientation = LinearLayout.VERTICAL;
			hoc.headerContentlayout.background =  ColorConstants.BACKGROUND_COLOR;
			hoc.headerContentlayout.paddingLeft= 0;
			hoc.headerContentlayout.paddingTop= 0;
			hoc.headerContentlayout.paddingRight= 0;
			hoc.headerContentlayout.paddingBottom= 15;
			hoc.headerContentlayout.gravity = Gravity.CENTER;
			
			
			hoc.content= new RelativeLayoutConfig();
			hoc.content.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.content.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			hoc.content.rule = new int[]{RelativeLayout.CENTER_IN_PARENT};
			hoc.content.orientation = LinearLayout.HORIZONTAL;
			hoc.content.gravity = Gravity.CENTER;
			
			hoc.iconImg= new LinearLayoutConfig();
			hoc.iconImg.params.width = 53;
			hoc.iconImg.params.height = 53;
			
			hoc.textTitle = new TextViewConfig();
			hoc.textTitle.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.textTitle.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.textTitle.textColor = ColorConstants.TEXT_COLOR_TITLE;
			hoc.textTitle.textSize = 18.5f;
			
			// Title margin flips with layout direction, as in the icon-less processing variant.
			if(!LayoutDirectionUtil.isRtl() ){
				hoc.textTitle.params.marginLeft = 10;
				hoc.textTitle.params.marginTop = 0;
				hoc.textTitle.params.marginRight = 0;
				hoc.textTitle.params.marginBottom = 0;
			}else{
				hoc.textTitle.params.marginLeft = 0;
				hoc.textTitle.params.marginTop = 0;
				hoc.textTitle.params.marginRight = 10;
				hoc.textTitle.params.marginBottom = 0;
			}
			
			
		}
		
	}
	
	/**
	 * 用户头部不包括价格。
	 */
	public static  class HeaderWithOutPriceConfig{
		
		/**
		 * Has no icon field, so parse and the defaults cover only four components.
		 */
		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig content;
		
		public TextViewConfig textTitle;
		/**
		 * Reads only four sub-objects; a missing one among them triggers the full fallback, as in
		 * the other variants.
		 */
		public static HeaderWithOutPriceConfig parse(JSONObject obj){
			HeaderWithOutPriceConfig hoc = null;
			try{
				hoc = new HeaderWithOutPriceConfig();
				hoc.headerRoot = LinearLayoutConfig.parse(obj.getJSONObject("headerRoot"));
				hoc.headerContentlayout = LinearLayoutConfig.parse(obj.getJSONObject("headerContentlayout"));
				hoc.content= RelativeLayoutConfig.parse(obj.getJSONObject("content"));
				hoc.textTitle = TextViewConfig.parse(obj.getJSONObject("textTitle"));
			}catch(Exception e){
				Logs.e(Tag, "Gen2 Config Fail Msg:"+e.getMessage() +",Use Default Config", 6064);
				hoc = new HeaderWithOutPriceConfig();
				initDefaultConfig(hoc);
				
			}
			return hoc;
			
		}
		
		/**
		 * Unlike the icon variants, the content block is vertical, has a top margin of 15 and
		 * keeps its default gravity, and the title gets no margins in either direction.
		 */
		public static  void initDefaultConfig(HeaderWithOutPriceConfig hoc){
			hoc.headerRoot = new LinearLayoutConfig();
			hoc.headerRoot.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerRoot.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerRoot.orientation = LinearLayout.VERTICAL;
		
			hoc.headerContentlayout = new LinearLayoutConfig();
			hoc.headerContentlayout.params.width = LinearLayout.LayoutParams.FILL_PARENT;
			hoc.headerContentlayout.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.headerContentlayout.background =  ColorConstants.BACKGROUND_COLOR;
			hoc.headerContentlayout.paddingLeft= 0;
			hoc.headerContentlayout.paddingTop= 0;
			hoc.headerContentlayout.paddingRight= 0;
			hoc.headerContentlayout.paddingBottom= 15;
			hoc.headerContentlayout.gravity = Gravity.CENTER;
			
			
			hoc.content= new RelativeLayoutConfig();
			hoc.content.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.content.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Margins are set the same for both directions because only the top one is non-zero.
			hoc.content.params.marginLeft = 0;
			hoc.content.params.marginTop = 15;
			hoc.content.params.marginRight = 0;
			hoc.content.params.marginBottom = 0;
			hoc.content.rule = new int[]{RelativeLayout.CENTER_IN_PARENT};
			hoc.content.orientation = LinearLayout.VERTICAL;
			
			hoc.textTitle = new TextViewConfig();
			hoc.textTitle.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.textTitle.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hoc.textTitle.textColor = ColorConstants.TEXT_COLOR_TITLE;
			hoc.textTitle.textSize = 18.5f;
			
		}
	}

	
	
	/**
	 * 带有价格框的头部配置
	 */
	public static  class HeaderWithPriceConfig{
		
		/**
		 * Header with a side-aligned relative container plus title, content and price text
		 * configs.
		 */
		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig leftContent;
		
		public TextViewConfig textTitle;
		public TextViewConfig textContent;
		public TextViewConfig pricetxt;

		/**
		 * Parses six sub-objects, keyed "leftContent" rather than "content"; all six must be
		 * present or the whole object falls back to defaults.
		 */
		public static HeaderWithPriceConfig parse(JSONObject obj){
			HeaderWithPriceConfig hoc = null;
			try{
				hoc = new HeaderWithPriceConfig();
				hoc.headerRoot = LinearLayoutConfig.parse(obj.getJSONObject("headerRoot"));
				hoc.headerContentlayout = LinearLayoutConfig.parse(obj.getJSONObject("headerContentlayout"));
				hoc.leftContent= RelativeLayoutConfig.parse(obj.getJSONObject("leftContent"));
				hoc.textTitle = TextViewConfig.parse(obj.getJSONObject("textTitle"));
				hoc.textContent = TextViewConfig.parse(obj.getJSONObject("textContent"));
				hoc.pricetxt = TextViewConfig.parse(obj.getJSONObject("pricetxt"));

			}catch(Exception e){
				Logs.e(Tag, "Gen1 Config Fail Msg:"+e.getMessage() +",Use Default Config", 6064);
				hoc = new HeaderWithPriceConfig();
				initDefaultConfig(hoc);

			}
			return hoc;

		}

		/**
		 * Bottom padding here is 4 rather than the 15 used by the other variants.
		 */
		public  static  void initDefaultConfig(HeaderWithPriceConfig hpc ){
			hpc.headerRoot = new LinearLayoutConfig();
			hpc.headerRoot.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hpc.headerRoot.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hpc.headerRoot.orientation = LinearLayout.VERTICAL;

			hpc.headerContentlayout = new LinearLayoutConfig();
			hpc.headerContentlayout.params.width = LinearLayout.LayoutParams.FILL_PARENT;
			hpc.headerContentlayout.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hpc.headerContentlayout.orientation = LinearLayout.VERTICAL;
			hpc.headerContentlayout.background =  ColorConstants.BACKGROUND_COLOR;
			hpc.headerContentlayout.paddingLeft= 0;
			hpc.headerContentlayout.paddingTop= 0;
			hpc.headerContentlayout.paddingRight= 0;
			hpc.headerContentlayout.paddingBottom= 4;


			hpc.leftContent= new RelativeLayoutConfig();
			hpc.leftContent.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			hpc.leftContent.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			// leftContent sits at the leading parent edge with a 35-unit inset and a 6-unit top
			// margin: ALIGN_PARENT_LEFT with marginLeft 35 and gravity LEFT in left-to-right
			// layouts, ALIGN_PARENT_RIGHT with marginRight 35 and gravity RIGHT in right-to-left
			// ones.
			if(!LayoutDirectionUtil.isRtl() ){
				hpc.leftContent.rule = new int[] { RelativeLayout.ALIGN_PARENT_LEFT };
				hpc.leftContent.params.marginLeft = 35;
				hpc.leftContent.params.marginTop = 6;
				hpc.leftContent.params.marginRight = 0;
				hpc.leftContent.params.marginBottom = 0;
				hpc.leftContent.gravity = Gravity.LEFT;
			}else{
				hpc.leftContent.rule = new int[] { RelativeLayout.ALIGN_PARENT_RIGHT };
				hpc.leftContent.params.marginLeft = 0;
				hpc.leftContent.params.marginTop = 6;
				hpc.leftContent.params.marginRight = 35;
				hpc.leftContent.params.marginBottom = 0;
				hpc.leftContent.gravity = Gravity.RIGHT;
			}


			hpc.leftContent.orientation = LinearLayout.VERTICAL;

			hpc.textTitle = new TextViewConfig();
			hpc.textTitle.textColor = ColorConstants.TEXT_COLOR_TITLE;
			hpc.textTitle.textSize = 18.5f;
			
			// Title and content text align to the leading side, matching leftContent.
			if(!LayoutDirectionUtil.isRtl() ){
				hpc.textTitle.gravity = Gravity.LEFT;
			}else{
				hpc.textTitle.gravity = Gravity.RIGHT;
			}

			hpc.textContent = new TextViewConfig();
			hpc.textContent.textColor =  ColorConstants.TEXT_COLOR_CONTENT;
			hpc.textContent.textSize = 18.5f;
			
			if(!LayoutDirectionUtil.isRtl() ){
				hpc.textContent.gravity = Gravity.LEFT;
			}else{
				hpc.textContent.gravity = Gravity.RIGHT;
			}

			hpc.pricetxt = new TextViewConfig();
			hpc.pricetxt.textSize = 18.5f;

			// Price text is vertically centred on the trailing side, with 5 units of padding above
			// and below and a 2-unit inset on that trailing side.
			if(!LayoutDirectionUtil.isRtl() ){
				hpc.pricetxt.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
				hpc.pricetxt.paddingLeft = 0;
				hpc.pricetxt.paddingTop = 5;
				hpc.pricetxt.paddingRight = 2;
				hpc.pricetxt.paddingBottom = 5;
			}else{
				hpc.pricetxt.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
				hpc.pricetxt.paddingLeft = 2;
				hpc.pricetxt.paddingTop = 5;
				hpc.pricetxt.paddingRight = 0;
				hpc.pricetxt.paddingBottom = 5;
			}


			// Price text uses the background colour constant as its text colour.
			hpc.pricetxt.textColor = ColorConstants.BACKGROUND_COLOR;
			
		}
		
	}


}
