/*
 * A static registry from page id to page class, filled once when the class is initialised. It uses
 * raw Class values, so code that instantiates a page must cast the result. The map is public and
 * mutable.
 */
package com.brivovia.payment.ui.page;

import java.util.HashMap;

public class PageMaping  {
	public static HashMap<Integer, Class> map=new HashMap<Integer, Class>();
	static{
		// Ids 10000–10003 are literals with no matching constant in PageConstants, so changing
		// them means editing them here.
		map.put(10000, PayMainPage.class);
		map.put(10003, PaymentProcessPage.class);
		map.put(PageConstants.SMSPAY_MOBILE_INPUT_PAGE_ID, SMSPayMobileInputPage.class);
		map.put(PageConstants.SMSPAY_MSG_SENDING_PAGE_ID, SMSPayMsgSendingPage.class);
		map.put(PageConstants.PAYMENTWALLPAY_PAGE_ID, PaymentWallPayPage.class);
		map.put(10001, ProductListPage.class);
		map.put(PageConstants.WEBVIEW_PAGE_ID, WebViewPage.class);
		map.put(PageConstants.SUCCESS_PAGE_ID, PagePaySuccess.class);
		map.put(PageConstants.UNSUCCESS_PAGE_ID, PagePayUnSuccess.class);
		map.put(10002, PageQuickPayConfirm.class);
		map.put(PageConstants.FEEDBACK_PAGE_ID, FeedbackWebViewPage.class);
	}
	
	
	
	
}
