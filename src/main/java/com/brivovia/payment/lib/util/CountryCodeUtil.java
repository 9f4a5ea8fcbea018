package com.brivovia.payment.lib.util;

import java.util.Locale;

/**
 * The countries the SDK serves, as ISO 3166 codes with their names.
 */
public class CountryCodeUtil {
	public static final String[] CODES = {"ID", "TH", "VN", "MY", "PH"};
	public static final String[] NAMES = {"Indonesia", "Thailand", "Vietnam", "Malaysia", "Philippines"};

	/** The supported code for a chosen value in any letter case, or null when none matches. */
	public static String toCountryCode(String value) {
		if (value == null) return null;
		String code = value.trim().toUpperCase(Locale.US);
		for (String c : CODES) {
			if (c.equals(code)) return c;
		}
		return null;
	}
}
