package com.brivovia.payment.ui.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.ui.style.DrawableUtil;
import com.brivovia.payment.lib.ui.style.LayoutDirectionUtil;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;
import com.brivovia.payment.ui.config.cmpconf.LinearLayoutConfig;
import com.brivovia.payment.ui.config.cmpconf.RelativeLayoutConfig;
import com.brivovia.payment.ui.config.cmpconf.TextViewConfig;

import java.io.InputStream;

/**
 * Pieces shared by the pages: images from the jar's resources and the page headers built from
 * ContentHeaderConfig.
 */
public class PageSectionComponent {

	/**
	 * The image img/name from the jar's resources, or null when it is absent.
	 */
	public static Drawable getDrawable(Context ctx, String name) {
		InputStream in = PageSectionComponent.class.getResourceAsStream(ResourceUtil.RES_DIR + "img/" + name);
		if (in == null) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	/**
	 * The product header: title and content on the start side, the price on the other.
	 */
	public static LinearLayout createHeaderWithPrice(Context ctx, ContentHeaderConfig.HeaderWithPriceConfig c,
			String title, String content, String price, int screenWidth) {
		LinearLayout headerRoot = newLayout(ctx, c.headerRoot, screenWidth);
		RelativeLayout frame = addFrame(ctx, headerRoot, c.headerContentlayout, screenWidth);

		LinearLayout leftContent = newContent(ctx, c.leftContent, screenWidth);
		leftContent.addView(newText(ctx, c.textTitle, title, screenWidth));
		leftContent.addView(newText(ctx, c.textContent, content, screenWidth));
		frame.addView(leftContent);

		TextView priceText = new TextView(ctx);
		BaseWidgetCtrl.applyText(priceText, c.pricetxt, screenWidth);
		// The price takes the parent side opposite to leftContent's rule (right when it names none).
		int side = RelativeLayout.ALIGN_PARENT_RIGHT;
		if (c.leftContent.rule != null) {
			for (int verb : c.leftContent.rule) {
				if (verb == RelativeLayout.ALIGN_PARENT_RIGHT) {
					side = RelativeLayout.ALIGN_PARENT_LEFT;
				} else if (verb == RelativeLayout.ALIGN_PARENT_START) {
					side = RelativeLayout.ALIGN_PARENT_END;
				} else if (verb == RelativeLayout.ALIGN_PARENT_END) {
					side = RelativeLayout.ALIGN_PARENT_START;
				}
			}
		}
		RelativeLayout.LayoutParams lp = BaseWidgetCtrl.relativeParams(c.pricetxt.params,
				new int[] { side, RelativeLayout.CENTER_VERTICAL }, screenWidth);
		priceText.setLayoutParams(lp);
		priceText.setText(price);
		frame.addView(priceText);
		return headerRoot;
	}

	/**
	 * A header with an icon before its title, such as the pay result.
	 */
	public static LinearLayout createHeaderWithIcon(Context ctx, ContentHeaderConfig.HeaderWithIconConfig c,
			String iconName, String title, int screenWidth) {
		return iconHeader(ctx, c.headerRoot, c.headerContentlayout, c.content, c.textTitle, c.iconImg,
				iconName, title, screenWidth);
	}

	/**
	 * The header of an order being processed, with the process icon.
	 */
	public static LinearLayout createProcessingHeader(Context ctx, ContentHeaderConfig.ProcessingHeaderConfig c,
			String title, int screenWidth) {
		return iconHeader(ctx, c.headerRoot, c.headerContentlayout, c.content, c.textTitle, c.iconImg,
				"uc.9game.process.png", title, screenWidth);
	}

	/**
	 * A header with its title only.
	 */
	public static LinearLayout createHeaderWithOutPrice(Context ctx, ContentHeaderConfig.HeaderWithOutPriceConfig c,
			String title, int screenWidth) {
		LinearLayout headerRoot = newLayout(ctx, c.headerRoot, screenWidth);
		RelativeLayout frame = addFrame(ctx, headerRoot, c.headerContentlayout, screenWidth);
		LinearLayout content = newContent(ctx, c.content, screenWidth);
		content.addView(newText(ctx, c.textTitle, title, screenWidth));
		frame.addView(content);
		return headerRoot;
	}

	/**
	 * headerRoot > headerContentlayout > content holding the icon and the title; in right-to-left
	 * layouts the icon comes after the text, so it still sits at the reading start.
	 */
	private static LinearLayout iconHeader(Context ctx, LinearLayoutConfig rootCfg, LinearLayoutConfig contentLayoutCfg,
			RelativeLayoutConfig contentCfg, TextViewConfig titleCfg, LinearLayoutConfig iconCfg,
			String iconName, String title, int screenWidth) {
		LinearLayout headerRoot = newLayout(ctx, rootCfg, screenWidth);
		RelativeLayout frame = addFrame(ctx, headerRoot, contentLayoutCfg, screenWidth);
		LinearLayout content = newContent(ctx, contentCfg, screenWidth);

		ImageView icon = new ImageView(ctx);
		BaseWidgetCtrl.applyStyle(icon, iconCfg, screenWidth);
		icon.setLayoutParams(BaseWidgetCtrl.linearParams(iconCfg.params, screenWidth));
		icon.setImageDrawable(getDrawable(ctx, iconName));
		DrawableUtil.adjustImageView(icon);

		TextView titleText = newText(ctx, titleCfg, title, screenWidth);
		if (!LayoutDirectionUtil.isRtl()) {
			content.addView(icon);
			content.addView(titleText);
		} else {
			content.addView(titleText);
			content.addView(icon);
		}
		frame.addView(content);
		return headerRoot;
	}

	/** A LinearLayout in a LinearLayout parent, styled by its config. */
	private static LinearLayout newLayout(Context ctx, LinearLayoutConfig c, int screenWidth) {
		LinearLayout layout = new LinearLayout(ctx);
		BaseWidgetCtrl.applyLayout(layout, c, c.orientation, screenWidth);
		layout.setLayoutParams(BaseWidgetCtrl.linearParams(c.params, screenWidth));
		return layout;
	}

	/** Adds headerContentlayout to headerRoot and returns the RelativeLayout inside it. */
	private static RelativeLayout addFrame(Context ctx, LinearLayout headerRoot, LinearLayoutConfig c, int screenWidth) {
		LinearLayout contentLayout = newLayout(ctx, c, screenWidth);
		headerRoot.addView(contentLayout);
		RelativeLayout frame = new RelativeLayout(ctx);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.addView(frame);
		return frame;
	}

	/** A LinearLayout placed in the RelativeLayout by its config's rule. */
	private static LinearLayout newContent(Context ctx, RelativeLayoutConfig c, int screenWidth) {
		LinearLayout layout = new LinearLayout(ctx);
		BaseWidgetCtrl.applyLayout(layout, c, c.orientation, screenWidth);
		layout.setLayoutParams(BaseWidgetCtrl.relativeParams(c.params, c.rule, screenWidth));
		return layout;
	}

	/** A TextView in a LinearLayout parent, styled by its config. */
	private static TextView newText(Context ctx, TextViewConfig c, String text, int screenWidth) {
		TextView view = new TextView(ctx);
		BaseWidgetCtrl.applyText(view, c, screenWidth);
		view.setLayoutParams(BaseWidgetCtrl.linearParams(c.params, screenWidth));
		view.setText(text);
		return view;
	}
}
