package com.brivovia.payment.ui.page;

/**
 * The web page of a payment-wall pay type; a WebViewPage under its own page id.
 */
public class PaymentWallPayPage extends WebViewPage {
	private static final String Tag = "PaymentWallPayPage";

	public PaymentWallPayPage() {
		BASE_TAG = Tag;
		pageId = PageConstants.PAYMENTWALLPAY_PAGE_ID;
	}
}
