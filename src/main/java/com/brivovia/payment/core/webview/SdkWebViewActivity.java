/*
 * Builds an argument Bundle from the Intent extras plus any saved state and hands itself to
 * SdkWebViewController, which drives the page. From then on, each lifecycle, key, result and
 * permission event becomes one numbered call on the listener the controller set through
 * setListener. Events that arrive before a listener is set are dropped.
 */
package com.brivovia.payment.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.global.GlobalContext;

/**
 * The activity that the host app starts with activity_work_type (0 choose the country, 1 pay) and
 * optionally product_id. It hands itself to SdkWebViewController and forwards its events by code:
 * resume 1, destroy 2, back key 11, configuration change 12, activity result 13, back 14 and
 * permission results 15.
 */
public class SdkWebViewActivity extends Activity implements IActivityControl {
	private CallbackListener<Boolean, Bundle> listener;

	@Override
	public void setListener(CallbackListener<Boolean, Bundle> listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before attachActivity and onShow, so the controller already finds a context when it
		// starts.
		GlobalContext.appContext = getApplicationContext();
		// Copies the extras so that adding "state" leaves the Intent untouched; with no extras
		// onShow gets an empty Bundle, not null.
		Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
		if (savedInstanceState != null) {
			// Nested under its own key so the saved state never clashes with the extras' keys.
			args.putBundle("state", savedInstanceState);
		}
		SdkWebViewController.getInstance().attachActivity(this).onShow(args);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the process-wide values under the keys that GlobalContext.restoreState reads
		// back.
		GlobalContext.saveState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		send(1, null);
	}

	@Override
	protected void onDestroy() {
		// The listener is told before the platform tears the activity down.
		send(2, null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is taken over; returning true skips the default handling, so the
		// listener alone decides what back does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle args = new Bundle();
			args.putInt("keyCode", keyCode);
			args.putParcelable("keyEvent", event);
			send(11, args);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity by itself.
		send(14, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		send(12, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putInt("resultCode", resultCode);
		args.putParcelable("data", data);
		send(13, args);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		StringBuilder result = new StringBuilder();
		// Bounded by both arrays, so a shorter grantResults cannot overrun; e.g. one granted
		// permission gives "android.permission.READ_PHONE_STATE=0", and an empty result gives "".
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (i > 0) result.append('`');
			result.append(permissions[i]).append('=').append(grantResults[i]);
		}
		Bundle args = new Bundle();
		args.putString("result", result.toString());
		send(15, args);
	}

	private void send(int what, Bundle args) {
		if (listener != null) listener.handleCallback(what, args);
	}
}
