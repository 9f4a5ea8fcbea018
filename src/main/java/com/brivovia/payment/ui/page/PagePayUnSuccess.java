package com.brivovia.payment.ui.page;

/**
 * The result of a payment that did not succeed; the same page as PagePaySuccess with the fail
 * icon and title.
 */
public class PagePayUnSuccess extends PagePaySuccess {
	private static final String Tag = "PagePayUnSuccess";

	public PagePayUnSuccess() {
		BASE_TAG = Tag;
		pageId = PageConstants.UNSUCCESS_PAGE_ID;
		iconName = "uc.9game.fail.png";
		titleKey = "payUnsuccessTitle";
		payFinished = false;
	}
}
