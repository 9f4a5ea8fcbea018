/*
 * Opaque colours for the pay page's frame. DialogFactory reuses titleBackground for its OK button
 * and contentBackground for its card.
 */
package com.brivovia.payment.lib.ui.style;

/**
 * Colours of the pay page's frame.
 */
public class ThemeColors {
	public static final int titleText = 0xFFFFFFFF;
	public static final int titleBackground = 0xFFE8542B;
	public static final int footerBackground = 0xFFEDEDED;
	public static final int footerText = 0xFF666666;
	public static final int feedbackText = 0xFF1A73E8;
	public static final int contentBackground = 0xFFFFFFFF;
}
