package com.brivovia.payment.ui.page;

/**
 * The pay type's web page at "pay_url". Unlike the feedback page, back goes back a page and close
 * closes the SDK, both without the leaving dialog.
 */
public class WebViewPage extends FeedbackWebViewPage {
	private static final String Tag = "WebViewPage";

	public WebViewPage() {
		BASE_TAG = Tag;
		pageId = PageConstants.WEBVIEW_PAGE_ID;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onCloseBtnClick() {
		return false;
	}
}
