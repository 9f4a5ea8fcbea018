package com.brivovia.payment.lib.util;

/**
 * Runs work off the UI thread.
 */
public class ThreadUtil {
	public static void runInBackground(Runnable task) {
		new Thread(task, "brivovia-pay").start();
	}
}
