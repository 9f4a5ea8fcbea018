/*
 * Thin wrappers on android.util.Log. debug and d both log at debug level, and trace logs at
 * verbose level under the fixed tag. stat, logEvent and logAction log at info level with a prefix.
 */
package com.brivovia.payment.lib.logger;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class Logs {
	private static final String TAG = "BrivoviaPay";

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void trace(String msg) {
		Log.v(TAG, msg);
	}

	public static void stat(String tag, String stat) {
		Log.i(tag, "stat:" + stat);
	}

	public static void logEvent(String tag, String event, String desc) {
		Log.i(tag, "event:" + event + " " + desc);
	}

	public static void logAction(String tag, String action) {
		Log.i(tag, "action:" + action);
	}

	/**
	 * Appends the code in parentheses, e.g. msg "failed" with code 5 logs "failed (5)".
	 */
	public static void e(String tag, String msg, int code) {
		Log.e(tag, msg + " (" + code + ")");
	}
}
