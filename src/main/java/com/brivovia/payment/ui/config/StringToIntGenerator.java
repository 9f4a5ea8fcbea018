/*
 * Maps the text values of the page configs to the int constants that Android views take: sizes,
 * orientation, gravity, colours and RelativeLayout rules. The methods are static and keep no
 * state. The size, orientation and gravity methods fall back to a default on null or unknown text.
 * genColor and genRelativeRule need a non-null string, and genColor passes text it can't read on
 * to Color.parseColor.
 */
package com.brivovia.payment.ui.config;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the string values of the page configs into the int constants of the Android views.
 */
public class StringToIntGenerator {

	/**
	 * "match_parent"/"fill_parent", "wrap_content" or a size in 720-px units; empty, null or
	 * anything else gives WRAP_CONTENT.
	 */
	public static int genWidthAndHeight(String s) {
		if (s == null) {
			return LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		// Trimming and lowercasing first lets " MATCH_PARENT " match, and a blank string trims to
		// empty, which gives WRAP_CONTENT below.
		String v = s.trim().toLowerCase();
		if (v.equals("match_parent") || v.equals("fill_parent")) {
			return LinearLayout.LayoutParams.MATCH_PARENT;
		}
		if (v.equals("wrap_content") || v.length() == 0) {
			return LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		// Any other whole number passes through as is: "80" gives 80, and "-1" equals
		// MATCH_PARENT's value. "12.5" fails to parse and gives WRAP_CONTENT.
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}

	/**
	 * "vertical" gives VERTICAL; anything else HORIZONTAL.
	 */
	public static int genOrientation(String s) {
		if (s != null && s.trim().equalsIgnoreCase("vertical")) {
			return LinearLayout.VERTICAL;
		}
		return LinearLayout.HORIZONTAL;
	}

	/**
	 * Gravity names joined by "|", ORed together; a plain number is taken as is.
	 */
	public static int genGravity(String s) {
		if (s == null) {
			return Gravity.NO_GRAVITY;
		}
		// A plain number wins before any name, so "17" gives 17 unchanged.
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// names follow
		}
		int gravity = Gravity.NO_GRAVITY;
		// The parts are ORed, so "left|center_vertical" gives LEFT | CENTER_VERTICAL. Unknown
		// parts add nothing, and a string of only unknown names gives NO_GRAVITY.
		for (String part : s.split("\\|")) {
			String name = part.trim().toLowerCase();
			if (name.equals("left")) {
				gravity |= Gravity.LEFT;
			} else if (name.equals("right")) {
				gravity |= Gravity.RIGHT;
			} else if (name.equals("top")) {
				gravity |= Gravity.TOP;
			} else if (name.equals("bottom")) {
				gravity |= Gravity.BOTTOM;
			} else if (name.equals("center")) {
				gravity |= Gravity.CENTER;
			} else if (name.equals("center_vertical")) {
				gravity |= Gravity.CENTER_VERTICAL;
			} else if (name.equals("center_horizontal")) {
				gravity |= Gravity.CENTER_HORIZONTAL;
			} else if (name.equals("start")) {
				gravity |= Gravity.START;
			} else if (name.equals("end")) {
				gravity |= Gravity.END;
			}
		}
		return gravity;
	}

	/**
	 * "#RRGGBB", "#AARRGGBB" or the same digits after "0x".
	 */
	public static int genColor(String s) {
		// The 0x check runs after the trim, so " 0xFF333333" becomes "#FF333333". Color.parseColor
		// throws IllegalArgumentException on text it can't read.
		String v = s.trim();
		if (v.startsWith("0x") || v.startsWith("0X")) {
			v = "#" + v.substring(2);
		}
		return Color.parseColor(v);
	}

	/**
	 * RelativeLayout verbs named and joined by "|"; unknown names are skipped.
	 */
	public static int[] genRelativeRule(String s) {
		// Duplicates are kept. An empty string splits into one empty part that matches nothing,
		// which gives an empty array.
		List<Integer> verbs = new ArrayList<Integer>();
		for (String part : s.split("\\|")) {
			String name = part.trim().toLowerCase();
			if (name.equals("align_parent_left")) {
				verbs.add(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (name.equals("align_parent_right")) {
				verbs.add(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else if (name.equals("align_parent_top")) {
				verbs.add(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (name.equals("align_parent_bottom")) {
				verbs.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if (name.equals("center_in_parent")) {
				verbs.add(RelativeLayout.CENTER_IN_PARENT);
			} else if (name.equals("center_vertical")) {
				verbs.add(RelativeLayout.CENTER_VERTICAL);
			} else if (name.equals("center_horizontal")) {
				verbs.add(RelativeLayout.CENTER_HORIZONTAL);
			} else if (name.equals("align_parent_start")) {
				verbs.add(RelativeLayout.ALIGN_PARENT_START);
			} else if (name.equals("align_parent_end")) {
				verbs.add(RelativeLayout.ALIGN_PARENT_END);
			}
		}
		// The list is unboxed into a plain int[], the type the pages hand to
		// BaseWidgetCtrl.relativeParams.
		int[] rule = new int[verbs.size()];
		for (int i = 0; i < rule.length; i++) {
			rule[i] = verbs.get(i);
		}
		return rule;
	}
}
