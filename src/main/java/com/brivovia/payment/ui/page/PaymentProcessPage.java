/*
 * Builds the processing page in initLayout: a header configured from the "header" part of
 * PaymentProcessPage.json, then one line for the trade id and one for the order time, both read
 * from the page's data Bundle. It keeps no state and sets no listeners, and the title is set apart
 * in setTitleText.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig.ProcessingHeaderConfig;

/**
 * Tells that the order is being processed, with its trade id and time.
 */
public class PaymentProcessPage extends BasePage {
	private static final String Tag = "PaymentProcessPage";

	public PaymentProcessPage() {
		BASE_TAG = Tag;
		pageId = 10003;
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		ProcessingHeaderConfig header = ProcessingHeaderConfig.parse(PageViews.configPart("PaymentProcessPage.json", "header"));
		LinearLayout root = PageViews.root(context);
		root.addView(PageSectionComponent.createProcessingHeader(context, header,
				ResourceUtil.getString("processingTitle"), screenWidth));
		// Bundle.getString gives null for a missing key, and string concatenation then shows the
		// label followed by "null", so the caller must put trade_id and order_time in the data.
		root.addView(PageViews.line(context,
				ResourceUtil.getString("tradeIdLabel") + ": " + getData().getString("trade_id"), screenWidth));
		root.addView(PageViews.line(context,
				ResourceUtil.getString("orderTimeLabel") + ": " + getData().getString("order_time"), screenWidth));
		return root;
	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(ResourceUtil.getString("processPageTitleTxt"));
	}
}
