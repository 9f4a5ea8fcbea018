package com.brivovia.payment.lib.iab;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivovia.payment.lib.logger.Logs;

/**
 * Stand-in for Google Play in-app billing, which is not rebuilt here: a plain helper that binds
 * to Google Play's billing service where one answers and otherwise reports billing unavailable.
 * It never starts or reports a purchase.
 */
public class IabUtil {
	private static final String TAG = "IabUtil";
	private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String BILLING_PACKAGE = "com.android.vending";

	private final Activity activity;
	private boolean bound = false;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logs.d(TAG, "Billing service connected: " + name);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logs.d(TAG, "Billing service disconnected: " + name);
		}
	};

	public IabUtil(Activity activity) {
		this.activity = activity;
	}

	/** Binds to the billing service once; logs billing unavailable when nothing answers. */
	public void startSetup() {
		if (bound) return;
		Intent intent = new Intent(BILLING_ACTION);
		intent.setPackage(BILLING_PACKAGE);
		if (activity.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			Logs.w(TAG, "Billing unavailable: no billing service on this device.");
			return;
		}
		bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!bound) {
			Logs.w(TAG, "Billing unavailable: could not bind to the billing service.");
		}
	}

	public void dispose() {
		if (bound) {
			activity.unbindService(connection);
			bound = false;
		}
	}

	/** Always false: no purchase was started here, so no activity result is this helper's own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
