package com.brivovia.payment.ui.config.cmpconf;

import android.view.Gravity;

/**
 * Base of the component configs. Fields a parser leaves untouched keep the defaults set here, so
 * an absent key means visible, background 0 and gravity CENTER_VERTICAL.
 */
public class BaseConfig {
	/**
	 * 是否显示，默认为true
	 */
	public boolean visibile = true;
	/**
	 * 背景，默认为透明
	 */
	public int     background = 0;
	/**
	 * 重力,默认为CENTER_VERTICAL
	 */
	public int gravity=Gravity.CENTER_VERTICAL;
	
	/**
	 * A non-static inner class, so it can only be created from a config instance, as the
	 * subclasses do with new Params().
	 */
	public class Params {
		/**
		 * 宽
		 */
		public int width;
		/**
		 * 高
		 */
		public int height;
		/**
		 * 左边缘距离
		 */
		public int marginLeft;
		/**
		 * 顶部边缘距离
		 */
		public int marginTop;
		/**
		 * 右边边缘距离
		 */
		public int marginRight;
		/**
		 * 底部边缘距离
		 */
		public int marginBottom;
		/**
		 * 权重
		 */
		public int weight ;
	}
	
	/**
	 * Padding stays 0 unless the parser or a default builder sets it.
	 */
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	
	
}
