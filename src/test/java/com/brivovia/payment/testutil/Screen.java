package com.brivovia.payment.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.core.webview.SdkWebViewActivity;
import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.sdk.init.state.SdkInitState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the SDK as a host app does and reads what the screen shows.
 */
public final class Screen {
	/** The controller of the activity that start() started last. */
	public static ActivityController<SdkWebViewActivity> controller;

	/** Clears what the SDK keeps for the process, as in a fresh app process. */
	public static void reset() {
		SdkInitState.initResult = null;
		GlobalContext.readPhoneStatePermission = null;
		GlobalContext.pageOptions.clear();
		IShareVarsOperater.setCountryCode(null);
		UCCallbackListenersSets.setPayListener(null);
	}

	/** Starts SdkWebViewActivity with the Intent that an app sends; productId may be null. */
	public static Activity start(int workType, String productId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkWebViewActivity.class);
		intent.putExtra("activity_work_type", workType);
		if (productId != null) intent.putExtra("product_id", productId);
		controller = Robolectric.buildActivity(SdkWebViewActivity.class, intent).setup();
		return controller.get();
	}

	/** The user answers the phone permission request: granted, or denied. */
	public static void answerPhonePermission(Activity activity, boolean grant) {
		answerPermission(activity, Manifest.permission.READ_PHONE_STATE, grant);
	}

	/** The user answers the pending request for perm as the system does: as that request's result. */
	public static void answerPermission(Activity activity, String perm, boolean grant) {
		if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		if (asked == null) return; // nothing asked: the permission was granted or forbidden already
		Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {perm})
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
						new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
	}

	/** Starts the pay page with the phone permission granted, and waits for its first page. */
	public static Activity startPayPage(String productId) throws Exception {
		Activity activity = start(1, productId);
		answerPhonePermission(activity, true);
		return waitForPage(activity);
	}

	/** Waits until the pay page's content area shows a page. */
	public static Activity waitForPage(final Activity activity) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup content = activity.findViewById(100002);
				return content != null && content.getChildCount() > 0;
			}
		});
		return activity;
	}

	/** Runs the main looper until cond holds, for at most ten seconds. */
	public static void idleUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** The texts of the shown TextViews (buttons too) under root, in tree order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The texts of the latest dialog, or an empty list when it is not showing. */
	public static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
	}

	/** Clicks the first shown view under root whose text is text. */
	public static void click(View root, String text) {
		View v = find(root, text);
		if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickInDialog(String text) {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private Screen() {
	}
}
