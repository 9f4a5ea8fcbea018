/*
 * Builds the result page shown after a payment: a header with an icon and a title, the product's
 * name, the trade id when there is one, and a button back to the game. The icon, the title key and
 * the result flag are protected fields. PagePayUnSuccess overwrites them in its constructor and
 * initLayout reads them, so both pages share one layout. The button hands payFinished to exitSDK:
 * true here and false for the fail page.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig.HeaderWithIconConfig;

/**
 * The result of a successful payment: the product and the trade id, and a button back to the game.
 * PagePayUnSuccess changes the icon, the title and the result handed to exitSDK.
 */
public class PagePaySuccess extends BasePage {
	private static final String Tag = "PagePaySuccess";

	/**
	 * Field initializers run before a subclass's constructor body, so the values that
	 * PagePayUnSuccess sets replace these.
	 */
	protected String iconName = "uc.9game.success.png";
	protected String titleKey = "paySuccessTitle";
	protected boolean payFinished = true;

	public PagePaySuccess() {
		BASE_TAG = Tag;
		pageId = PageConstants.SUCCESS_PAGE_ID;
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		Product info = (Product) getData().getSerializable("productInfo");
		String tradeId = getData().getString("trade_id");
		HeaderWithIconConfig header = HeaderWithIconConfig.parse(PageViews.configPart("PagePayResult.json", "header"));
		LinearLayout root = PageViews.root(context);
		root.addView(PageSectionComponent.createHeaderWithIcon(context, header, iconName,
				ResourceUtil.getString(titleKey), screenWidth));
		root.addView(PageViews.line(context, info.getName(), screenWidth));
		// The trade id line is skipped when the id is null or empty.
		if (!TextUtils.isEmpty(tradeId)) {
			root.addView(PageViews.line(context, ResourceUtil.getString("tradeIdLabel") + ": " + tradeId, screenWidth));
		}
		root.addView(PageViews.button(context, ResourceUtil.getString("backToGameBtnTxt"), screenWidth,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitSDK(payFinished);
					}
				}));
		return root;
	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(ResourceUtil.getString("payResultPageTitleTxt"));
	}
}
