package com.brivovia.payment.sdk.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovia.payment.imp.ABSCallBack;

/**
 * The SDK's web view: JavaScript and DOM storage on, the given clients wired in, and callbacks
 * for a page start and for a change of the content's height.
 */
public class PaymentWebView extends WebView {
	private final WebChromeClient chromeClient;
	private final WebViewClient webViewClient;
	private ABSCallBack onPageStarted;
	private ABSCallBack onContentChanged;
	private int lastContentHeight = 0;

	public PaymentWebView(Context ctx, WebChromeClient chromeClient, WebViewClient webViewClient) {
		super(ctx);
		this.chromeClient = chromeClient;
		this.webViewClient = webViewClient;
	}

	/** Applies the settings and clients; call before loading a URL. */
	public void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebChromeClient(chromeClient);
		// Forwards to the given client and adds the page-start and content-height callbacks.
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return webViewClient.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return webViewClient.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				webViewClient.onPageStarted(view, url, favicon);
				if (onPageStarted != null) onPageStarted.call(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webViewClient.onPageFinished(view, url);
				checkContentHeight();
			}
		});
	}

	public void setOnPageStartedCallBack(ABSCallBack callback) {
		this.onPageStarted = callback;
	}

	/** The callback gets the new content height (objs[0], an Integer) when it changes. */
	public void setOnContentChangedCallBack(ABSCallBack callback) {
		this.onContentChanged = callback;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		checkContentHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		checkContentHeight();
	}

	/** Calls the content callback when the content's height differs from the last one seen. */
	protected void checkContentHeight() {
		int height = getContentHeight();
		if (height == lastContentHeight) return;
		lastContentHeight = height;
		if (onContentChanged != null) onContentChanged.call(height);
	}
}
