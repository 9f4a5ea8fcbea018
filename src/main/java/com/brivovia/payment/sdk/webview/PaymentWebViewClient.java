package com.brivovia.payment.sdk.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovia.payment.lib.logger.Logs;

/**
 * Loads http and https links in the web view and hands every other scheme (sms:, tel:, intent:)
 * to an app that views it.
 */
public class PaymentWebViewClient extends WebViewClient {
	private static final String TAG = "PaymentWebViewClient";
	private final Context ctx;

	public PaymentWebViewClient(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logs.w(TAG, "No app opens " + url);
		}
		return true;
	}
}
