/*
 * Static fields shared across the SDK for the whole process. initDeviceInfo sets appContext and
 * replaces deviceInfo with a freshly built map. saveState and restoreState carry the version, the
 * phone-permission answer, the page options and the device info through an activity's
 * saved-instance Bundle.
 */
package com.brivovia.payment.lib.global;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.brivovia.payment.lib.iab.IabUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's state for the whole process.
 */
public class GlobalContext {
	public static Context appContext;
	public static String sdkVersion = "1.0.0";
	/** Options of the pay page, such as "show_product_list"; never null. */
	public static Map<String, Object> pageOptions = new HashMap<String, Object>();
	/** "0" granted, "-1" denied, null not asked. */
	public static String readPhoneStatePermission;
	public static boolean payPageEnabled = true;
	public static boolean viewClickEnabled = true;
	/**
	 * API 23 is the first level with runtime permissions.
	 */
	public static boolean isAndroidM = Build.VERSION.SDK_INT >= 23;
	public static IabUtil iabHelper;
	/** What the init request sends about the device. */
	public static Map<String, String> deviceInfo = new HashMap<String, String>();

	public static void initDeviceInfo(Context context) {
		appContext = context;
		Map<String, String> info = new HashMap<String, String>();
		info.put("model", Build.MODEL);
		info.put("os", Build.VERSION.RELEASE);
		info.put("lang", Locale.getDefault().getLanguage());
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Empty rather than null when there is no TelephonyManager or no operator.
		info.put("operator", tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator());
		info.put("pkg", context.getPackageName());
		// Filled in a local map first, so readers never see a half-built deviceInfo.
		deviceInfo = info;
	}

	public static void saveState(Bundle out) {
		out.putString("sdkVersion", sdkVersion);
		out.putString("readPhoneStatePermission", readPhoneStatePermission);
		// Copied into a HashMap, which is Serializable, so the Bundle holds a snapshot.
		out.putSerializable("pageOptions", new HashMap<String, Object>(pageOptions));
		out.putSerializable("deviceInfo", new HashMap<String, String>(deviceInfo));
	}

	@SuppressWarnings("unchecked")
	public static void restoreState(Bundle state) {
		if (state == null) return;
		// An absent key keeps the current version.
		sdkVersion = state.getString("sdkVersion", sdkVersion);
		// There is no default here, so a missing key resets the value to null, meaning not asked.
		readPhoneStatePermission = state.getString("readPhoneStatePermission");
		Serializable options = state.getSerializable("pageOptions");
		// A missing or mistyped value leaves the current map in place.
		if (options instanceof Map) pageOptions = (Map<String, Object>) options;
		Serializable device = state.getSerializable("deviceInfo");
		if (device instanceof Map) deviceInfo = (Map<String, String>) device;
	}
}
