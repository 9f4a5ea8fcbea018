package com.brivovia.payment.lib.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;

import java.util.Locale;

/**
 * The parameters that every SDK web page gets: SDK version, device and language.
 */
public class UrlParamUtil {
	/**
	 * Returns a fragment that starts with "&", to be appended to a URL that already has a query,
	 * with each value Uri-encoded.
	 */
	public static String buildCommonParams(Activity activity) {
		// Null until a country is chosen or stored, which sends an empty "&cc=".
		String country = IShareVarsOperater.getCountryCode();
		return "&ve=" + Uri.encode(GlobalContext.sdkVersion)
				+ "&pkg=" + Uri.encode(activity.getPackageName())
				+ "&os=" + Uri.encode(Build.VERSION.RELEASE)
				+ "&mi=" + Uri.encode(Build.MODEL)
				+ "&lang=" + Uri.encode(Locale.getDefault().getLanguage())
				+ "&cc=" + Uri.encode(country == null ? "" : country);
	}
}
