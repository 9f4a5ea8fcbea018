/*
 * Builds the first pay page: a header with the product, its price and a tip to choose, then a menu
 * with one row per pay type from SdkInitState's init result. initData reads the product and
 * PayMainPage.json, and initLayout builds from the parsed configs, so it needs initData to have
 * run first. A tap on a row copies the page's data, adds the pay type with its URL and title, and
 * starts the page whose id the pay type names.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.ui.style.DrawableUtil;
import com.brivovia.payment.lib.ui.style.LayoutDirectionUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;
import com.brivovia.payment.sdk.init.state.SdkInitState;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig.HeaderWithPriceConfig;
import com.brivovia.payment.ui.config.cmpconf.PayTypeMenuConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product with its price, and the pay types of the init answer as a menu; a tap on a pay type
 * starts the page that the pay type names.
 */
public class PayMainPage extends BasePage {
	private static final String Tag = "PayMainPage";

	private Product info;
	private HeaderWithPriceConfig headerConfig;
	private PayTypeMenuConfig menuConfig;

	public PayMainPage() {
		BASE_TAG = Tag;
		// 10000 is the id handed to startPage as the page that a menu tap comes from.
		pageId = 10000;
	}

	@Override
	protected void initData(Context context) {
		info = (Product) getData().getSerializable("productInfo");
		JSONObject config = BaseWidgetCtrl.readConfigJson("PayMainPage.json");
		headerConfig = HeaderWithPriceConfig.parse(config == null ? null : config.optJSONObject("header"));
		// A menu that fails to parse becomes an IllegalStateException, so the page stops here
		// rather than building without a menu config.
		try {
			menuConfig = PayTypeMenuConfig.parse(config.optJSONObject("menu"));
		} catch (JSONException e) {
			throw new IllegalStateException("PayMainPage.json: bad menu", e);
		}
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		LinearLayout root = PageViews.root(context);
		root.addView(PageSectionComponent.createHeaderWithPrice(context, headerConfig, info.getName(),
				ResourceUtil.getString("choosePayTypeTips"), PageViews.priceText(info), screenWidth));

		LinearLayout menu = new LinearLayout(context);
		menu.setLayoutParams(BaseWidgetCtrl.linearParams(menuConfig.menuLayout.params, screenWidth));
		// VERTICAL is passed here whatever the menu config says, so the rows always stack.
		BaseWidgetCtrl.applyLayout(menu, menuConfig.menuLayout, LinearLayout.VERTICAL, screenWidth);
		// Rows follow the order of the pay types in the init result, and an empty list gives an
		// empty menu.
		for (PayType payType : SdkInitState.initResult.getData().getPay_types()) {
			menu.addView(createMenuItem(context, payType));
		}
		root.addView(menu);
		return root;
	}

	/** The pay type's title at the start and an arrow at the end. */
	private View createMenuItem(Context context, final PayType payType) {
		RelativeLayout item = new RelativeLayout(context);
		item.setLayoutParams(BaseWidgetCtrl.linearParams(menuConfig.itemLayout.params, screenWidth));
		BaseWidgetCtrl.applyStyle(item, menuConfig.itemLayout, screenWidth);

		// The sides are chosen by layout direction: in right-to-left layouts the title sits at the
		// right and the arrow at the left.
		int start = LayoutDirectionUtil.isRtl() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT;
		int end = LayoutDirectionUtil.isRtl() ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT;

		TextView text = new TextView(context);
		text.setText(payType.getTitle());
		text.setLayoutParams(BaseWidgetCtrl.relativeParams(menuConfig.itemText.params,
				new int[] { start, RelativeLayout.CENTER_VERTICAL }, screenWidth));
		BaseWidgetCtrl.applyText(text, menuConfig.itemText, screenWidth);
		item.addView(text);

		ImageView arrow = new ImageView(context);
		arrow.setImageDrawable(PageSectionComponent.getDrawable(context, "uc.9game.arrow.png"));
		DrawableUtil.adjustImageView(arrow);
		arrow.setLayoutParams(BaseWidgetCtrl.relativeParams(menuConfig.rightArrow.params,
				new int[] { end, RelativeLayout.CENTER_VERTICAL }, screenWidth));
		BaseWidgetCtrl.applyStyle(arrow, menuConfig.rightArrow, screenWidth);
		item.addView(arrow);

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page's own Bundle is copied, so the keys added here don't change it. The
				// next page gets productInfo plus payType, pay_url and pay_title, with this page's
				// id 10000 as the last argument.
				Bundle data = new Bundle(getData());
				data.putSerializable("payType", payType);
				data.putString("pay_url", payType.getPay_url());
				data.putString("pay_title", payType.getTitle());
				startPage(payType.getPage_id(), data, pageId);
			}
		});
		return item;
	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(ResourceUtil.getString("payMainPageTitleTxt"));
	}
}
