package com.brivovia.payment.ui.page;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.dialog.DialogFactory;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PaymentAmtListPageConfig;

/**
 * A page that shows the product, lets the user choose one of the pay type's amounts and has a buy
 * button; the subclass decides what the buy button does.
 */
public abstract class PaymentAmtListPage extends BasePage {
	/** Background of the amount that is chosen. */
	private static final int CHOSEN_BACKGROUND = 0xFFFFDDD2;

	protected PaymentAmtListPageConfig _config;
	protected Product info;
	protected AuthResponse.ResponseBody.PayType mPaymentType;
	/** The chosen amount; empty until the user taps one. */
	protected String mPrice = "";
	protected TextView mBuyBtn;

	private TextView chosenItem;

	@Override
	protected void initData(Context context) {
		info = (Product) getData().getSerializable("productInfo");
		mPaymentType = (AuthResponse.ResponseBody.PayType) getData().getSerializable("payType");
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected View initLayout(Context cxt) {
		if (_config == null) _config = PaymentAmtListPageConfig.parse(null);
		LinearLayout root = PageViews.root(cxt);
		root.addView(PageSectionComponent.createHeaderWithPrice(cxt, _config.header, info.getName(),
				mPaymentType.getTitle(), PageViews.priceText(info), screenWidth));
		root.addView(createAmountList(cxt));
		root.addView(getBottomPart(cxt));
		return root;
	}

	/** One button per amount of the pay type; a tap chooses that amount. */
	private LinearLayout createAmountList(Context cxt) {
		LinearLayout list = new LinearLayout(cxt);
		list.setLayoutParams(BaseWidgetCtrl.linearParams(_config.amountList.params, screenWidth));
		BaseWidgetCtrl.applyLayout(list, _config.amountList, _config.amountList.orientation, screenWidth);
		for (final String amount : mPaymentType.getAmounts()) {
			final Button item = new Button(cxt);
			item.setAllCaps(false);
			item.setText(amount + " " + info.getCurrencyId());
			item.setLayoutParams(BaseWidgetCtrl.linearParams(_config.amountItem.params, screenWidth));
			BaseWidgetCtrl.applyButton(item, _config.amountItem, screenWidth);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chosenItem != null) chosenItem.setBackgroundColor(_config.amountItem.background);
					item.setBackgroundColor(CHOSEN_BACKGROUND);
					chosenItem = item;
					mPrice = amount;
				}
			});
			list.addView(item);
		}
		return list;
	}

	/** The part under the amounts: the buy button, kept in mBuyBtn for the subclass's listener. */
	public LinearLayout getBottomPart(Context cxt) {
		LinearLayout bottom = new LinearLayout(cxt);
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Button buyBtn = new Button(cxt);
		buyBtn.setAllCaps(false);
		buyBtn.setText(ResourceUtil.getString("buyBtnTxt"));
		buyBtn.setLayoutParams(BaseWidgetCtrl.linearParams(_config.buyBtn.params, screenWidth));
		BaseWidgetCtrl.applyButton(buyBtn, _config.buyBtn, screenWidth);
		bottom.addView(buyBtn);
		mBuyBtn = buyBtn;
		return bottom;
	}

	protected void showSelectPriceDialog() {
		showMessageDialog(ResourceUtil.getString("dialogTitle"), ResourceUtil.getString("selectPriceTips"));
	}

	/** Tells the bounds of the pay type's rule, e.g. "between 5000 and 100000". */
	protected void showMoneyInvalidDialog() {
		AuthResponse.ResponseBody.TypeRule rule = mPaymentType.getType().getType_rule().get(mPaymentType.getName());
		showMessageDialog(ResourceUtil.getString("dialogTitle"), String.format(
				ResourceUtil.getString("moneyInvalidTips"), rule.getMin_value(), rule.getMax_value()));
	}

	/** codeOrKey is a server error code or a strings key. */
	protected void showOrderCreateFailDialog(String codeOrKey) {
		showMessageDialog(ResourceUtil.getString("orderCreateFailTitle"),
				UIUtil.getMsgByErrorCode(codeOrKey, mPaymentType, info));
	}

	/** A dialog with one OK button that closes it. */
	private void showMessageDialog(String title, String msg) {
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = DialogFactory.createConfirmDialog(baseContext, screenWidth, title, msg,
				ResourceUtil.getString("dialogOkBtnTxt"), false, new ABSCallBack() {
					@Override
					public void call(Object... objs) {
						dialog[0].dismiss();
					}
				});
		dialog[0].show();
	}
}
