/*
 * Pays for "gems_100" by SMS through the pay page, against StubServer and Robolectric's SMS
 * manager. Each test first taps the SMS pay type and then follows one path. These cover a sent
 * order reaching the page with id 10003, the amount checks on Buy now, and a failed send reaching
 * the page with id 10005 and the messaging app. The rest cover a denied or forbidden SEND_SMS
 * permission and orders that the server or network refuses.
 */
package com.brivovia.payment.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;

import com.brivovia.payment.core.webview.SdkWebViewController;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.service.ProductListProvider;
import com.brivovia.payment.sdk.service.ServerConfig;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.util.List;

/** Paying by SMS on SMSPayMobileInputPage. */
@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {
	private static final String SMS = Manifest.permission.SEND_SMS;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Screen.reset();
		StubServer.start();
		// The SMS manager shadow outlives a single test, so its last message is cleared before
		// sent() waits for a new one.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		activity = Screen.startPayPage("gems_100");
		// Chooses the SMS pay type on the main page so each test starts on the amount page.
		tap("SMS");
	}

	/** Choose an amount, confirm, grant SEND_SMS: the order is made, kept, sent by SMS; sent OK shows it. */
	@Test
	public void payBySmsShowsProcessPage() throws Exception {
		buy();
		assertTrue(Screen.dialogTexts().contains(s("smsOrderCreateDialogTitle")));
		confirm(true, true);
		// The permission was not granted beforehand, so confirming must have requested SEND_SMS.
		assertEquals(SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(Screen.dialogTexts().get(0).startsWith(s("loading")));
		TextSmsParams sms = sent();
		assertEquals("99876", sms.getDestinationAddress());
		// Android 12 and newer refuse a PendingIntent that has no mutability flag.
		assertTrue(shadowOf(sms.getSentIntent()).isImmutable() && shadowOf(sms.getDeliveryIntent()).isImmutable());
		// The message text carries the order id after a four-character prefix; that id keys the
		// order kept in the "brivovia_orders" preferences.
		String id = sms.getText().substring(4);
		JSONObject order = new JSONObject(activity.getSharedPreferences("brivovia_orders", Context.MODE_PRIVATE).getString(id, "{}"));
		// Firing the sent intent with RESULT_OK reports the SMS as sent, which moves on to the
		// page with id 10003.
		sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
		Screen.idleUntil(() -> page().getPageId() == 10003);
		assertTrue(Screen.dialogTexts().isEmpty());
		List<String> texts = Screen.texts(root());
		assertTrue(texts.contains(s("tradeIdLabel") + ": " + id));
		assertTrue(texts.contains(s("orderTimeLabel") + ": " + order.getString("order_time")));
	}

	/**
	 * Buy with no amount asks for one; amounts outside the rule's inclusive bounds are refused. A
	 * chosen amount stays on this page: the init answer's product keeps its price.
	 */
	@Test
	public void buyChecksAmount() {
		Screen.click(root(), "Buy now");
		assertTrue(Screen.dialogTexts().contains(s("selectPriceTips")));
		String invalid = String.format(s("moneyInvalidTips"), "1000", "50000");
		String ok = s("smsOrderCreateDialogTitle");
		// With bounds 1000 and 50000, 999 and 50001 are refused while both bounds themselves pass
		// on to the order dialog.
		String[][] cases = {{"999", invalid}, {"50001", invalid}, {"1000", ok}, {"50000", ok}};
		for (String[] c : cases) {
			((SMSPayMobileInputPage) page()).mPrice = c[0];
			Screen.click(root(), "Buy now");
			assertTrue(c[0], Screen.dialogTexts().contains(c[1]));
		}
		assertEquals("5000", ProductListProvider.getProducts().get(0).getPrice());
	}

	/** A failed send shows the port and command; its button hands them to the messaging app. */
	@Test
	public void failedSendShowsPortAndCommand() throws Exception {
		// Granting up front means no permission request is made, so continuing goes straight to
		// sending.
		shadowOf(activity.getApplication()).grantPermissions(SMS);
		buy();
		Screen.clickInDialog(s("dialogContinuePayBtnTxt"));
		TextSmsParams sms = sent();
		// A generic failure result moves on to the page with id 10005, which shows the command.
		sms.getSentIntent().send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		Screen.idleUntil(() -> page().getPageId() == 10005);
		assertTrue(Screen.texts(root()).contains(s("smsCmdLabel") + ": " + sms.getText()));
		Screen.click(root(), s("smsSendBtnTxt"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:99876", intent.getDataString());
		assertEquals(sms.getText(), intent.getStringExtra("sms_body"));
	}

	/** Denied SEND_SMS goes back to the main page; forbidden shows the permission prompt. */
	@Test
	public void refusedPermission() throws Exception {
		buy();
		// Denied with a rationale returns to the page with id 10000, so SMS is tapped again before
		// the second try.
		confirm(false, true);
		assertEquals(10000, page().getPageId());
		tap("SMS");
		buy();
		confirm(false, false);
		assertTrue(Screen.dialogTexts().contains(s("permissionSMS")));
	}

	/** Unknown product, an amount outside the rule and the stand-in down each show their fail message. */
	@Test
	public void orderRefusedShowsFailMessage() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(SMS);
		tap("5000 IDR");
		SMSPayMobileInputPage page = (SMSPayMobileInputPage) page();
		Product known = page.info;
		// A product id the stub server does not know makes it refuse the order with code 4001.
		page.info = Product.fromJson(new JSONObject("{\"id\":\"nope\",\"currency_id\":\"IDR\"}"));
		expectFail(null, s("errorCode_4001"));
		page.info = known;
		// 60000 is above the rule's maximum of 50000; code 4002's text is filled with the two
		// bounds and the product's currency.
		expectFail("60000", String.format(s("errorCode_4002"), "1000", "50000", "IDR"));
		// Nothing answers on port 1 here, so the order request fails and the generic
		// creating-failure text is shown.
		ServerConfig.baseUrl = "http://127.0.0.1:1";
		expectFail(null, s("orderCreatintgFailTips"));
	}

	private void expectFail(String price, String msg) throws Exception {
		Screen.click(root(), "Buy now");
		// The price is set after Buy now has passed its amount check, so only the order request
		// carries it.
		if (price != null) ((SMSPayMobileInputPage) page()).info.setPrice(price);
		Screen.clickInDialog(s("dialogContinuePayBtnTxt"));
		Screen.idleUntil(() -> Screen.dialogTexts().contains(s("orderCreateFailTitle")));
		assertTrue(Screen.dialogTexts().contains(msg));
		// OK closes the fail dialog so the next case starts with no dialog showing.
		Screen.clickInDialog(s("dialogOkBtnTxt"));
	}

	private void tap(String text) {
		// Clicks every touchable whose texts contain text, then idles the main looper so the work
		// the click posted runs.
		for (View v : root().getTouchables()) if (Screen.texts(v).contains(text)) v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void buy() {
		tap("5000 IDR");
		Screen.click(root(), "Buy now");
	}

	private void confirm(boolean grant, boolean rationale) {
		// The rationale answer is set before continuing, since the permission flow it drives
		// starts on that click.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(SMS, rationale);
		Screen.clickInDialog(s("dialogContinuePayBtnTxt"));
		Screen.answerPermission(activity, SMS, grant);
	}

	private TextSmsParams sent() throws Exception {
		// Sending happens only after the order is made, so this waits until the SMS manager
		// records a message.
		Screen.idleUntil(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private com.brivovia.payment.ui.BasePage page() {
		return SdkWebViewController.getInstance().getPageController().getCurrentPage();
	}

	private View root() {
		return activity.getWindow().getDecorView();
	}

	private static String s(String key) {
		return ResourceUtil.getString(key);
	}
}
