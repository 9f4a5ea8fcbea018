package com.brivovia.payment.commons;

import com.brivovia.payment.face.listener.PayListener;

/**
 * Holds the listeners that the host app sets.
 */
public class UCCallbackListenersSets {
	private static PayListener payListener;

	public static PayListener getPayListener() {
		return payListener;
	}

	public static void setPayListener(PayListener listener) {
		payListener = listener;
	}
}
