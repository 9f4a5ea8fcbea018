package com.brivovia.payment.lib.util;

import android.app.PendingIntent;
import android.telephony.SmsManager;

/**
 * Sends a text message through the system's SmsManager.
 */
public class SmsSender {
	public static void sendSms(String port, String text, PendingIntent sentPI, PendingIntent deliverPI) {
		SmsManager.getDefault().sendTextMessage(port, null, text, sentPI, deliverPI);
	}
}
