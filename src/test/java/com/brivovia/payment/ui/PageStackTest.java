/*
 * Drives the pay page through its PageController. One test walks from the product list through
 * each pay type's page and back out. Others use Rec, registered as page id 1 in PageMaping.map, to
 * log the lifecycle, back and close calls that the controller makes, in order. Helpers read the
 * title (view 100003), take the first view of the current page in content area 100002, press the
 * title bar's third child as close, and tap rows by their text.
 */
package com.brivovia.payment.ui;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovia.payment.core.webview.SdkWebViewActivity;
import com.brivovia.payment.core.webview.SdkWebViewController;
import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.iab.IabUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;
import com.brivovia.payment.sdk.init.state.SdkInitState;
import com.brivovia.payment.sdk.service.ProductListProvider;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;
import com.brivovia.payment.ui.page.PageMaping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Choosing a product and a pay type, and moving between pages; then the page stack's rules. */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {
	/**
	 * Static because the controller creates Rec instances itself; setUp clears it before each
	 * test.
	 */
	static List<String> log = new ArrayList<>();

	/** A page that logs what the stack asks of it; handle: it takes back and close. */
	public static class Rec extends BasePage {
		/**
		 * true makes Rec consume back and close, so the stack stays where it is.
		 */
		static boolean handle;
		protected void initData(Context c) {}
		protected void initListener(Context c) {}
		protected View initLayout(Context c) { return new TextView(c); }
		protected void setTitleText(TextView v) { v.setText("rec"); }
		public void onStart() { log.add("start"); }
		public void onStop() { log.add("stop"); }
		public void onDestroy() { log.add("destroy"); }
		public boolean onBackPressed() { log.add("back"); return handle; }
		public boolean onCloseBtnClick() { log.add("close"); return handle; }
		public void onActivityResult(int r, int s, Intent d) { log.add("result" + r); }
	}

	@Before
	public void setUp() throws Exception {
		Screen.reset();
		StubServer.start();
		// Registers Rec as page id 1 so that the tests can open it with pc().startPage(1, ...).
		PageMaping.map.put(1, Rec.class);
		log.clear();
	}

	private static PageController pc() {
		return SdkWebViewController.getInstance().getPageController();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(100003)).getText().toString();
	}

	private static View first(Activity a) {
		// Content area, then the current page's root, then that root's first child: the list or
		// web view.
		return ((ViewGroup) ((ViewGroup) a.findViewById(100002)).getChildAt(0)).getChildAt(0);
	}

	private static void close(Activity a) {
		((ViewGroup) a.findViewById(100003).getParent()).getChildAt(2).performClick();
	}

	/** Taps the row showing text. */
	private static void tap(Activity a, String text) {
		ArrayList<View> out = new ArrayList<>();
		a.findViewById(100002).findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		((View) out.get(0).getParent()).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The user picks a product, opens each pay type's page and goes back to the list and out. */
	@Test
	public void productThenEachPayTypeOpensItsPageAndBackLeaves() throws Exception {
		Activity a = Screen.startPayPage(null);
		View content = a.findViewById(100002);
		// Each product shows its name and then its price, in list order.
		assertEquals(asList("100 Gems", "5000 IDR", "500 Gems", "20000 IDR", "1200 Gems", "45000 IDR"), Screen.texts(content));
		// Position 1 is "500 Gems", so the main page opens for that product.
		shadowOf((ListView) first(a)).performItemClick(1);
		assertEquals("Payment methods", title(a));
		assertEquals(asList("500 Gems", "Choose a payment method", "20000 IDR", "SMS", "Online banking", "Payment wall", "Quick pay"),
				Screen.texts(content));
		BasePage main = pc().getCurrentPage();
		// Each pay type opens the page class mapped to its page_id, with the same payType and
		// product in its data. Pages with a pay_url show the type's title and load that URL. Back
		// returns to the very same main page instance.
		for (PayType t : SdkInitState.initResult.getData().getPay_types()) {
			tap(a, t.getTitle());
			BasePage p = pc().getCurrentPage();
			assertEquals(PageMaping.map.get(t.getPage_id()), p.getClass());
			assertEquals(t.getName(), ((PayType) p.getData().getSerializable("payType")).getName());
			assertEquals("500 Gems", ((Product) p.getData().getSerializable("productInfo")).getName());
			if (!t.getPay_url().isEmpty()) {
				assertEquals(t.getTitle(), title(a));
				assertEquals(t.getPay_url(), shadowOf((WebView) first(a)).getLastLoadedUrl());
			}
			a.onBackPressed();
			assertSame(main, pc().getCurrentPage());
			assertEquals("Payment methods", title(a));
		}
		// The back key on the main page returns to the product list, and back on the list, the
		// first page, closes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("Choose a product", title(a));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** Back, back key and close ask the page first; else back pops a page, close closes the SDK. */
	@Test
	public void pageAnswersBackAndCloseFirstThenStackMoves() throws Exception {
		Activity a = Screen.startPayPage("gems_100");
		// With handle true, the back key, back and close each reach Rec and are consumed, so Rec
		// stays on top and the log gets "back", "back", "close".
		Rec.handle = true;
		pc().startPage(1, null, 10000);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		a.onBackPressed();
		close(a);
		assertEquals("rec", title(a));
		Rec.handle = false;
		// Opening the list stops Rec. Back on the list restarts it. Back on Rec, now not consumed,
		// pops it with "stop" and "destroy". A new Rec then starts, and its unconsumed close
		// closes the activity.
		pc().startPage(10001, null, 1);
		assertEquals("Choose a product", title(a));
		a.onBackPressed();
		assertEquals("rec", title(a));
		a.onBackPressed();
		assertEquals("Payment methods", title(a));
		assertFalse(a.isFinishing());
		pc().startPage(1, null, 10000);
		close(a);
		assertTrue(a.isFinishing());
		assertEquals(asList("start", "back", "back", "close", "stop", "start", "back", "stop", "destroy", "start", "close"), log);
	}

	/** Resume restarts the page, a result reaches it and the billing helper, destroy ends both. */
	@Test
	public void resumeResultAndDestroyReachPagesAndBillingHelper() throws Exception {
		// Granted before start, so the activity makes no permission request and goes straight to
		// its first page.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<SdkWebViewActivity> c = Robolectric.buildActivity(SdkWebViewActivity.class,
				new Intent().putExtra("activity_work_type", 1)).setup();
		Screen.idleUntil(() -> pc().getCurrentPage() != null);
		pc().startPage(1, null, 10001);
		GlobalContext.iabHelper = new IabUtil(c.get()) {
			public void dispose() { log.add("dispose"); }
			public boolean handleActivityResult(int r, int s, Intent d) { log.add("iab" + r); return true; }
		};
		// Pause and resume stop and restart Rec. A result goes to the page before the billing
		// helper. Destroy stops and destroys the page, disposes the helper and leaves neither the
		// helper nor a current page.
		c.pause().resume();
		shadowOf(c.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
		c.destroy();
		assertEquals(asList("start", "stop", "start", "result7", "iab7", "stop", "destroy", "dispose"), log);
		assertNull(GlobalContext.iabHelper);
		assertNull(pc().getCurrentPage());
	}

	/** The confirm and result pages open from their ids and show the product, pay type and result. */
	@Test
	public void confirmAndResultPagesOpenFromIds() throws Exception {
		Activity a = Screen.startPayPage("gems_100");
		View content = a.findViewById(100002);
		Bundle d = new Bundle();
		d.putSerializable("productInfo", ProductListProvider.getProducts().get(0));
		// Index 3 is "Quick pay", the fourth pay type in the init answer.
		d.putSerializable("payType", SdkInitState.initResult.getData().getPay_types().get(3));
		d.putString("trade_id", "T1");
		pc().startPage(10002, d, 10000);
		assertEquals("Confirm payment", title(a));
		assertEquals(asList("100 Gems", "Quick pay", "5000 IDR", "Continue"), Screen.texts(content));
		Screen.click(content, "Continue");
		// Continue on the confirm page opens the page mapped to 10004.
		assertEquals(PageMaping.map.get(10004), pc().getCurrentPage().getClass());
		// Page 10008 reports the payment as not completed and 10007 as successful, both with the
		// order number from trade_id. "Back to the game" then closes the activity.
		pc().startPage(10008, d, 10004);
		assertEquals("Payment result", title(a));
		assertEquals(asList("Payment not completed", "100 Gems", "Order number: T1", "Back to the game"), Screen.texts(content));
		pc().startPage(10007, d, 10008);
		assertEquals(asList("Payment successful", "100 Gems", "Order number: T1", "Back to the game"), Screen.texts(content));
		Screen.click(content, "Back to the game");
		assertTrue(a.isFinishing());
	}
}
