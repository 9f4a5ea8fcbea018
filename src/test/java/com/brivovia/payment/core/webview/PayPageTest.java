package com.brivovia.payment.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job: open the pay page (activity_work_type 1). */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

	@Before
	public void setUp() throws Exception {
		Screen.reset();
		StubServer.start();
	}

	@Test
	public void grantedShowsTitleBarProductListAndFooter() throws Exception {
		Activity activity = Screen.startPayPage(null);
		List<String> texts = Screen.texts(activity.getWindow().getDecorView());
		System.out.println(texts);
		assertEquals(ResourceUtil.getString("productListPageTitleTxt"), texts.get(0));
		assertTrue(texts.contains(ResourceUtil.getString("sdkFrameFooter") + " (v" + GlobalContext.sdkVersion + ")"));
	}
}
