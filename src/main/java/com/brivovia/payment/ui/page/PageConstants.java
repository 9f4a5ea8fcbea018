/*
 * Integer page ids used with BaseConstants. PageMaping maps several of them to page classes, while
 * ids 10000–10003 appear there only as literals.
 */
package com.brivovia.payment.ui.page;

import com.brivovia.payment.lib.constants.BaseConstants;

public class PageConstants extends BaseConstants {
	/**
	 * No class is registered for this id in PageMaping.
	 */
	public static final int PAY_MAIN_PAGE2_ID = 99999;
	public static final int SMSPAY_MOBILE_INPUT_PAGE_ID = 10004;
	public static final int SMSPAY_MSG_SENDING_PAGE_ID = 10005;
	public static final int PAYMENTWALLPAY_PAGE_ID = 10006;

	public static final int SUCCESS_PAGE_ID = 10007;
	public static final int UNSUCCESS_PAGE_ID = 10008;

	public static final int WEBVIEW_PAGE_ID = 10009;
	public static final int FEEDBACK_PAGE_ID = 10010;
}
