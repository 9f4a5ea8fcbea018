package com.brivovia.payment.lib.ui.style;

import com.brivovia.payment.lib.util.ScreenUtil;

/**
 * Heights of the pay page's frame, given for a 720-px-wide screen.
 */
public class Dimens {
	public static int titleBarHeight(int screenWidth) {
		return ScreenUtil.scale(90, screenWidth);
	}

	public static int footerHeight(int screenWidth) {
		return ScreenUtil.scale(70, screenWidth);
	}
}
