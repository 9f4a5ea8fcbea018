/*
 * Drives the feedback web page that the pay page's footer link opens, against StubServer. Each
 * test opens it through open(). The tests then check the loaded URL, the leaving dialog for each
 * way out, and how the web view's height follows its content. Others check how a picked file
 * reaches an upload request and that a request with no URL ends the SDK.
 */
package com.brivovia.payment.ui.page;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.webkit.WebViewProvider;
import android.widget.ScrollView;

import com.brivovia.payment.core.webview.SdkWebViewController;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.util.UrlParamUtil;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** Sending feedback from the pay page's footer link. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Screen.reset();
		StubServer.start();
		activity = Screen.startPayPage(null);
	}

	/**
	 * Clicks the feedback link under view 100001 and returns the web view, the first child of the
	 * page inside the content area.
	 */
	private WebView open() {
		Screen.click(activity.findViewById(100001), s("feedback"));
		return (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(100002)).getChildAt(0)).getChildAt(0);
	}

	private static String s(String key) {
		return ResourceUtil.getString(key);
	}

	/**
	 * Builds a dynamic proxy for an interface so single methods of the WebView internals can be
	 * answered by a lambda.
	 */
	private static <T> T proxy(Class<T> type, InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h));
	}

	/** The link opens the titled feedback page at its URL and hides; leaving closes the SDK. */
	@Test
	public void linkOpensFeedbackPage() {
		WebView web = open();
		// lastIndexOf giving 0 means the feedback text appears only as the first shown text, so
		// the link no longer shows beside it.
		assertEquals(0, Screen.texts(activity.findViewById(100001)).lastIndexOf(s("feedback")));
		// The expected URL is built from the same strings and common params the page uses, so only
		// its fixed parts are pinned down.
		assertEquals("https://feedback.example/feedback/index/index?instance=" + s("fbInstance")
				+ "&pf=145&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds&la=" + s("fbLang")
				+ UrlParamUtil.buildCommonParams(activity), shadowOf(web).getLastLoadedUrl());
		activity.onBackPressed();
		Screen.clickInDialog(s("dialogContinueBtnTxt"));
		assertTrue(activity.isFinishing());
	}

	/** Back key, back and close each ask first; cancel keeps the page. */
	@Test
	public void leavingAsksFirst() {
		WebView web = open();
		ViewGroup bar = (ViewGroup) activity.findViewById(100003).getParent();
		// Key code 4 is KEYCODE_BACK; the third way clicks the last child of the bar that holds
		// view 100003.
		Runnable[] leave = {() -> activity.onKeyDown(4, new KeyEvent(0, 4)), activity::onBackPressed,
				() -> bar.getChildAt(bar.getChildCount() - 1).performClick()};
		for (Runnable r : leave) {
			r.run();
			assertTrue(Screen.dialogTexts().contains(s("fbExitTip")));
			Screen.clickInDialog(s("dialogCancelBtnTxt"));
			// Cancel must close the dialog before the next way is tried, or the next check would
			// read the old dialog.
			assertTrue(Screen.dialogTexts().isEmpty());
		}
		assertFalse(activity.isFinishing());
		// The web view is still the page shown in the content area, so cancelling did not navigate
		// away.
		assertSame(web.getParent(), ((ViewGroup) activity.findViewById(100002)).getChildAt(0));
	}

	/** The web view and its container grow with the content, never shrink; a page start scrolls up. */
	@Test
	public void contentGrowthAndPageStart() throws Exception {
		WebView web = open();
		int[] height = {900};
		Object engine = getField(web, "mProvider");
		// The engine proxy answers a content height taken from height[0] and a scale of 1.5, and
		// forwards every other call to the real engine.
		setField(web, "mProvider", proxy(WebViewProvider.class, (o, m, a) -> m.getName().equals("getContentHeight") ? height[0] : m.getName().equals("getScale") ? 1.5f : m.invoke(engine, a)));
		WebViewClient client = shadowOf(web).getWebViewClient();
		for (int h : new int[] {900, 100}) {
			height[0] = h;
			client.onPageFinished(web, "u");
			Screen.idleUntil(() -> true);
			// 900 × 1.5 gives 1350; on the second pass 100 × 1.5 is only 150, yet both heights
			// stay 1350 because they only grow.
			assertEquals(1350, web.getLayoutParams().height);
			assertEquals(1350, activity.findViewById(100002).getLayoutParams().height);
		}
		ScrollView scroll = activity.findViewById(100006);
		scroll.scrollTo(0, 300);
		// A new page start must scroll the outer scroll view back to the top.
		client.onPageStarted(web, "u", null);
		Screen.idleUntil(() -> true);
		assertEquals(0, scroll.getScrollY());
	}

	/** A file picked for an upload reaches the page via the activity result. */
	@Test
	public void pickedFileReachesUpload() {
		WebView web = open();
		Uri[][] got = {null};
		Intent pick = new Intent("pick");
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, new FileChooserParams() {
			public int getMode() { return 0; }
			public String[] getAcceptTypes() { return null; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return pick; }
		});
		// The Statics proxy answers any call with an array holding the data of the Intent passed
		// as second argument, so the activity result's Uri comes out as the picked file.
		Object statics = proxy(WebViewFactoryProvider.Statics.class, (o, m, a) -> new Uri[] {((Intent) a[1]).getData()});
		setStaticField(WebViewFactory.class, "sProviderInstance", proxy(WebViewFactoryProvider.class, (o, m, a) -> statics));
		Uri file = Uri.parse("content://a");
		try {
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
		} finally {
			// The static provider is cleared in finally so later tests never meet the proxy.
			setStaticField(WebViewFactory.class, "sProviderInstance", null);
		}
		assertArrayEquals(new Uri[] {file}, got[0]);
	}

	/** A feedback page with no URL closes the SDK. */
	@Test
	public void noUrlClosesSdk() {
		// An empty Bundle carries no URL, so going to the feedback page closes the activity.
		SdkWebViewController.getInstance().getPageController().goToFeedbackPage(new Bundle());
		assertTrue(activity.isFinishing());
	}
}
