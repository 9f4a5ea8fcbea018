/*
 * Opaque text and background colours, used for example for DialogFactory's titles and messages.
 */
package com.brivovia.payment.lib.ui.style;

/**
 * Colours of the pages' headers.
 */
public class ColorConstants {
	public static final int TEXT_COLOR_TITLE = 0xFF333333;
	public static final int TEXT_COLOR_CONTENT = 0xFF777777;
	public static final int BACKGROUND_COLOR = 0xFFF6F6F6;
}
