package com.brivovia.payment.sdk.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivovia.payment.lib.logger.Logs;

/**
 * Lets a page pick a file for an upload: opens the chooser that the page asks for and hands the
 * result back through onActivityResult.
 */
public class PaymentWebChromeClient extends WebChromeClient {
	public static final int FILE_CHOOSER_REQUEST = 5001;
	private static final String TAG = "PaymentWebChromeClient";

	private final Context ctx;
	private ValueCallback<Uri[]> filePathCallback;

	public PaymentWebChromeClient(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
			FileChooserParams fileChooserParams) {
		if (!(ctx instanceof Activity)) return false;
		filePathCallback = callback;
		try {
			((Activity) ctx).startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
		} catch (ActivityNotFoundException e) {
			// Returning false tells the web view that no chooser opened.
			Logs.w(TAG, "No app picks a file.");
			filePathCallback = null;
			return false;
		}
		return true;
	}

	/** Hands the picked files (null when cancelled) to the page that asked for them. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) return;
		filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
		filePathCallback = null;
	}
}
