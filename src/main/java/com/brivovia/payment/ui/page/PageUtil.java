package com.brivovia.payment.ui.page;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.lib.logger.Logs;

/**
 * Small helpers of the pages.
 */
public class PageUtil {
	private static final String Tag = "PageUtil";

	/**
	 * Records that an SMS payment was sent: the time of the last send and the number of sends.
	 */
	public static void writeSMSSendingLog(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("brivovia_sms_log", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		int count = sp.getInt("send_count", 0) + 1;
		sp.edit().putLong("last_send_time", now).putInt("send_count", count).commit();
		Logs.logEvent(Tag, "SMS Sending Log", "time=" + now + "&count=" + count);
	}
}
