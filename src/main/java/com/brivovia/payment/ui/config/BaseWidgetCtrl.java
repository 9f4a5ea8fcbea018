package com.brivovia.payment.ui.config;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.util.ScreenUtil;
import com.brivovia.payment.ui.config.cmpconf.BaseConfig;
import com.brivovia.payment.ui.config.cmpconf.ButtonConfig;
import com.brivovia.payment.ui.config.cmpconf.TextViewConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the pages' JSON configs from the jar's resources and applies the cmpconf configs to views.
 * Sizes in the configs are for a 720-px-wide screen and are scaled here.
 */
public class BaseWidgetCtrl {
	private static final String Tag = "BaseWidgetCtrl";

	/**
	 * The JSON of config/file in the jar's resources, or null when it is absent or not JSON.
	 */
	public static JSONObject readConfigJson(String file) {
		String path = ResourceUtil.RES_DIR + "config/" + file;
		InputStream in = BaseWidgetCtrl.class.getResourceAsStream(path);
		if (in == null) {
			Logs.e(Tag, "Config not found: " + path, 6061);
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new JSONObject(new String(out.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			Logs.e(Tag, "Config unreadable: " + path + " " + e.getMessage(), 6062);
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	/**
	 * A positive size is scaled, MATCH_PARENT and WRAP_CONTENT are kept; 0 stays 0 only for a
	 * weighted view (a config that sets no size gives WRAP_CONTENT).
	 */
	private static int size(int value, int weight, int screenWidth) {
		if (value > 0) {
			return ScreenUtil.scale(value, screenWidth);
		}
		if (value == 0 && weight <= 0) {
			return LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		return value;
	}

	public static LinearLayout.LayoutParams linearParams(BaseConfig.Params p, int screenWidth) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				size(p.width, p.weight, screenWidth), size(p.height, p.weight, screenWidth));
		lp.setMargins(ScreenUtil.scale(p.marginLeft, screenWidth), ScreenUtil.scale(p.marginTop, screenWidth),
				ScreenUtil.scale(p.marginRight, screenWidth), ScreenUtil.scale(p.marginBottom, screenWidth));
		lp.weight = p.weight;
		return lp;
	}

	public static RelativeLayout.LayoutParams relativeParams(BaseConfig.Params p, int[] rule, int screenWidth) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				size(p.width, 0, screenWidth), size(p.height, 0, screenWidth));
		lp.setMargins(ScreenUtil.scale(p.marginLeft, screenWidth), ScreenUtil.scale(p.marginTop, screenWidth),
				ScreenUtil.scale(p.marginRight, screenWidth), ScreenUtil.scale(p.marginBottom, screenWidth));
		if (rule != null) {
			for (int verb : rule) {
				lp.addRule(verb);
			}
		}
		return lp;
	}

	/**
	 * Visibility, background colour (when not 0) and paddings.
	 */
	public static void applyStyle(View v, BaseConfig c, int screenWidth) {
		v.setVisibility(c.visibile ? View.VISIBLE : View.GONE);
		if (c.background != 0) {
			v.setBackgroundColor(c.background);
		}
		v.setPadding(ScreenUtil.scale(c.paddingLeft, screenWidth), ScreenUtil.scale(c.paddingTop, screenWidth),
				ScreenUtil.scale(c.paddingRight, screenWidth), ScreenUtil.scale(c.paddingBottom, screenWidth));
	}

	public static void applyLayout(LinearLayout v, BaseConfig c, int orientation, int screenWidth) {
		applyStyle(v, c, screenWidth);
		v.setOrientation(orientation);
		v.setGravity(c.gravity);
	}

	public static void applyText(TextView v, TextViewConfig c, int screenWidth) {
		applyStyle(v, c, screenWidth);
		applyTextLook(v, c.textColor, c.textSize, c.gravity);
	}

	public static void applyButton(TextView v, ButtonConfig c, int screenWidth) {
		applyStyle(v, c, screenWidth);
		applyTextLook(v, c.textColor, c.textSize, c.gravity);
	}

	private static void applyTextLook(TextView v, int textColor, float textSize, int gravity) {
		if (textColor != 0) {
			v.setTextColor(textColor);
		}
		if (textSize > 0) {
			v.setTextSize(textSize);
		}
		v.setGravity(gravity);
	}
}
