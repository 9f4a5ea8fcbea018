package com.brivovia.payment.lib.util;

/**
 * Sizes are given for a 720-px-wide screen and scaled to the real width.
 */
public class ScreenUtil {
	public static final int BASE_WIDTH = 720;

	public static int scale(int value, int screenWidth) {
		return Math.round(value * (float) screenWidth / BASE_WIDTH);
	}
}
