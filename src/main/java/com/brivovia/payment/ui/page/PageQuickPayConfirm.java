/*
 * Shows a confirm step for the chosen pay type: the product's header with the pay type's title and
 * the price, and one button. initData takes the product and the pay type out of the page's data,
 * and initLayout then uses both, so both keys must be present. PayMainPage puts "payType" into the
 * data before it starts the pay type's page.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig.HeaderWithPriceConfig;

/**
 * The product and the pay type the user chose, and a button that goes on to the pay type's next
 * page.
 */
public class PageQuickPayConfirm extends BasePage {
	private static final String Tag = "PageQuickPayConfirm";

	private Product info;
	private PayType payType;

	public PageQuickPayConfirm() {
		BASE_TAG = Tag;
		pageId = 10002;
	}

	@Override
	protected void initData(Context context) {
		info = (Product) getData().getSerializable("productInfo");
		payType = (PayType) getData().getSerializable("payType");
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		// The same header as the main page's.
		HeaderWithPriceConfig header = HeaderWithPriceConfig.parse(PageViews.configPart("PayMainPage.json", "header"));
		LinearLayout root = PageViews.root(context);
		root.addView(PageSectionComponent.createHeaderWithPrice(context, header, info.getName(),
				payType.getTitle(), PageViews.priceText(info), screenWidth));
		root.addView(PageViews.button(context, ResourceUtil.getString("quickPayConfirmBtnTxt"), screenWidth,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A copy of the data goes on, so the next page still has productInfo and
						// payType; this page's id is passed as the last argument.
						startPage(payType.getNext_page_id(), new Bundle(getData()), pageId);
					}
				}));
		return root;
	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(ResourceUtil.getString("quickPayConfirmPageTitleTxt"));
	}
}
