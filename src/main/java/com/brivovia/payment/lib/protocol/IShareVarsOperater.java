package com.brivovia.payment.lib.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.util.CountryCodeUtil;

/**
 * Values shared across the SDK's parts: the country the user chose. Before a choice in this
 * process, the one stored in the preferences "Init" is used.
 */
public class IShareVarsOperater {
	private static boolean countrySelected;
	private static String countryCode;

	public static synchronized void setCountrySelected() {
		countrySelected = true;
	}

	public static synchronized void setCountryCode(String code) {
		countryCode = code;
	}

	public static synchronized String getCountryCode() {
		if (!countrySelected && GlobalContext.appContext != null) {
			SharedPreferences sp = GlobalContext.appContext.getSharedPreferences("Init", Context.MODE_PRIVATE);
			if (sp.getBoolean("hadSetCountryCode", false)) {
				return CountryCodeUtil.toCountryCode(sp.getString("countryCode", null));
			}
		}
		return countryCode;
	}
}
