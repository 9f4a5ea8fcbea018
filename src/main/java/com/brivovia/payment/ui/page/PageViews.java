package com.brivovia.payment.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.ui.style.ColorConstants;
import com.brivovia.payment.lib.ui.style.DrawableUtil;
import com.brivovia.payment.lib.ui.style.ThemeColors;
import com.brivovia.payment.lib.util.ScreenUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;

import org.json.JSONObject;

/**
 * Pieces that several pages build alike: the page's root, a line of text, a button, a product's
 * price and a part of a page's config. Sizes are for a 720-px-wide screen.
 */
class PageViews {

	/** A vertical layout as wide as the content area, for the content area's RelativeLayout. */
	static LinearLayout root(Context ctx) {
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	/** A line of text under a page's header. */
	static TextView line(Context ctx, String text, int screenWidth) {
		TextView line = new TextView(ctx);
		line.setText(text);
		line.setTextColor(ColorConstants.TEXT_COLOR_CONTENT);
		line.setTextSize(16);
		int side = ScreenUtil.scale(35, screenWidth);
		line.setPadding(side, ScreenUtil.scale(15, screenWidth), side, 0);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return line;
	}

	/** A full-width button in the pay page's accent colour. */
	static Button button(Context ctx, String text, int screenWidth, View.OnClickListener listener) {
		Button button = new Button(ctx);
		button.setText(text);
		button.setAllCaps(false);
		button.setTextColor(Color.WHITE);
		button.setTextSize(18);
		button.setBackground(DrawableUtil.roundedRect(ThemeColors.titleBackground, ScreenUtil.scale(8, screenWidth)));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtil.scale(88, screenWidth));
		int side = ScreenUtil.scale(35, screenWidth);
		lp.setMargins(side, ScreenUtil.scale(30, screenWidth), side, ScreenUtil.scale(30, screenWidth));
		button.setLayoutParams(lp);
		button.setOnClickListener(listener);
		return button;
	}

	/** The price with its currency, e.g. "10000 IDR". */
	static String priceText(Product product) {
		return product.getPrice() + " " + product.getCurrencyId();
	}

	/** The object under key in a page's config file, or null when either is absent. */
	static JSONObject configPart(String file, String key) {
		JSONObject obj = BaseWidgetCtrl.readConfigJson(file);
		return obj == null ? null : obj.optJSONObject(key);
	}
}
