/*
 * Starts SdkWebViewActivity with activity_work_type 1, as a host app does, and checks what follows
 * the phone permission answer. This covers the init progress dialog, then the first page with its
 * title bar, list and footer, and the product chosen by product_id in either case. It also covers
 * SDK errors sent to the PayListener, repeated permission prompts and closing on denial, and
 * resizing of the content area on a configuration change. Each test resets static SDK state and
 * registers a PayListener that keeps the last SDKError.
 */
package com.brivovia.payment.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.face.listener.PayListener;
import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.init.state.SdkInitState;
import com.brivovia.payment.sdk.service.ServerConfig;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Opening the pay page (activity_work_type 1). */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
	/**
	 * Set from the PayListener callback and polled by Screen.idleUntil; volatile makes the write
	 * visible if the callback runs on another thread.
	 */
	private volatile SDKError error;

	@Before
	public void setUp() throws Exception {
		Screen.reset();
		StubServer.start();
		UCCallbackListenersSets.setPayListener(new PayListener() {
			public void onErrorResponse(SDKError e) {
				error = e;
			}
		});
	}

	@Test
	public void grantedShowsProgressThenTitleBarProductListAndFooter() throws Exception {
		Activity activity = Screen.start(1, null);
		Screen.answerPhonePermission(activity, true);
		// The init dialog shows once permission is granted and is gone when the first page
		// appears.
		assertTrue(Screen.dialogTexts().contains(ResourceUtil.getString("initSDK")));
		Screen.waitForPage(activity);
		assertTrue(Screen.dialogTexts().isEmpty());
		List<String> texts = Screen.texts(activity.getWindow().getDecorView());
		assertEquals(ResourceUtil.getString("productListPageTitleTxt"), texts.get(0));
		assertTrue(texts.contains("100 Gems"));
		assertTrue(texts.contains(ResourceUtil.getString("sdkFrameFooter") + " (v" + GlobalContext.sdkVersion + ")"));
		assertTrue(texts.contains(ResourceUtil.getString("feedback")));
		// View 100003 is the title text; its parent is the title bar, whose last child must react
		// to clicks.
		ViewGroup titleBar = (ViewGroup) activity.findViewById(100003).getParent();
		assertTrue(titleBar.getChildAt(titleBar.getChildCount() - 1).hasOnClickListeners());
	}

	@Test
	public void productIdInAnyCaseShowsThatProductAndASecondPaymentItsOwn() throws Exception {
		// "GEMS_500" matches the product regardless of case. A second start with "gems_100" shows
		// only that product, so nothing of the first payment carries over.
		List<String> texts = Screen.texts(Screen.startPayPage("GEMS_500").getWindow().getDecorView());
		assertEquals(ResourceUtil.getString("payMainPageTitleTxt"), texts.get(0));
		assertTrue(texts.contains("500 Gems"));
		texts = Screen.texts(Screen.startPayPage("gems_100").getWindow().getDecorView());
		assertTrue(texts.contains("100 Gems"));
		assertFalse(texts.contains("500 Gems"));
	}

	@Test
	public void errorsReachThePayListenerAndShowNoPage() throws Exception {
		// Three failures are checked. An unknown product id gives code 4099. A preset init answer
		// with empty data gives "no product available" with 4099. With no init answer and a server
		// URL that nothing listens on, the code is 0.
		assertError("unknown", "productId invalid", 4099);
		SdkInitState.initResult = AuthResponse.fromJson(new JSONObject("{\"status\":\"ok\",\"data\":{}}"));
		assertError("gems_100", "no product available", 4099);
		SdkInitState.initResult = null;
		ServerConfig.baseUrl = "http://127.0.0.1:1";
		assertError("gems_100", "Authorize proccess occur error.", 0);
	}

	private void assertError(String productId, String message, int code) throws Exception {
		error = null;
		Activity activity = Screen.start(1, productId);
		Screen.answerPhonePermission(activity, true);
		Screen.idleUntil(() -> error != null);
		assertEquals(message, error.getMessage());
		assertEquals(code, error.getCode());
		// Content area 100002 is never created, so no page was shown for an error.
		assertNull(activity.findViewById(100002));
	}

	@Test
	public void deniedAsksAgainUntilTheThirdDenialClosesAndForbiddenPrompts() throws Exception {
		String perm = Manifest.permission.READ_PHONE_STATE;
		// While the system says to show a rationale, each denial brings up the
		// readPhoneStatePrompt dialog, and its OK makes a new permission request (assertNotSame).
		// The third denial closes the activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
		Activity activity = Screen.start(1, null);
		for (int denial = 1; denial <= 2; denial++) {
			Object request = shadowOf(activity).getLastRequestedPermission();
			Screen.answerPhonePermission(activity, false);
			assertTrue(Screen.dialogTexts().contains(ResourceUtil.getString("readPhoneStatePrompt")));
			Screen.clickInDialog(ResourceUtil.getString("dialogOkBtnTxt"));
			assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
			assertFalse(activity.isFinishing());
		}
		Screen.answerPhonePermission(activity, false);
		assertTrue(activity.isFinishing());

		// With no rationale the permission counts as forbidden: no request is made, the
		// permissionPhone dialog shows, and its OK closes the activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(perm, false);
		activity = Screen.start(1, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(Screen.dialogTexts().contains(ResourceUtil.getString("permissionPhone")));
		Screen.clickInDialog(ResourceUtil.getString("dialogOkBtnTxt"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void configurationChangeResizesTheContentArea() throws Exception {
		Activity activity = Screen.startPayPage(null);
		View content = activity.findViewById(100002);
		// In portrait the content area is MATCH_PARENT (-1). After switching to landscape it gets
		// a fixed positive height, in the same activity, which is not recreated.
		assertEquals(-1, content.getLayoutParams().height);
		RuntimeEnvironment.setQualifiers("+land");
		Screen.controller.configurationChange();
		assertSame(activity, Screen.controller.get());
		assertFalse(activity.isFinishing());
		assertTrue(content.getLayoutParams().height > 0);
	}
}
