/*
 * Shape and image helpers. roundedRect fills a GradientDrawable with one solid colour and rounds
 * every corner by radius pixels.
 */
package com.brivovia.payment.lib.ui.style;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * Drawables built in code.
 */
public class DrawableUtil {
	public static GradientDrawable roundedRect(int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static Drawable titleBarBackground() {
		// The radius is a fixed 12 px and is not scaled by ScreenUtil, unlike the dialog corners.
		return roundedRect(ThemeColors.titleBackground, 12);
	}

	/** Keeps the image's aspect inside the view's bounds. */
	public static void adjustImageView(ImageView view) {
		view.setAdjustViewBounds(true);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
}
