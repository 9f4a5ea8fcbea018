package com.brivovia.payment.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivovia.payment.core.webview.SdkWebViewController;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.ui.page.ProgressUtil;

/**
 * A page of the pay page's content area. The PageController creates it from its id, hands it its
 * data and shows the view that initLayout builds.
 */
public abstract class BasePage {
	protected String BASE_TAG = "BasePage";
	protected int pageId;
	protected int screenWidth;
	protected Context baseContext;

	private PageController controller;
	private Bundle data = new Bundle();
	private View page;
	private ProgressDialog progressDialog;

	protected abstract void initData(Context context);

	protected abstract void initListener(Context context);

	protected abstract View initLayout(Context context);

	protected abstract void setTitleText(TextView view);

	/** Called by the controller before the page is shown. */
	void attach(PageController controller, Context context, Bundle data, int screenWidth) {
		this.controller = controller;
		this.baseContext = context;
		this.screenWidth = screenWidth;
		if (data != null) this.data = data;
		// Each page works on its own copy of the product, so that a chosen amount reaches no other page.
		Product product = (Product) this.data.getSerializable("productInfo");
		if (product != null) this.data.putSerializable("productInfo", product.copy());
	}

	/** The page's view, built on first use. */
	public View getPage() {
		if (page == null) {
			initData(baseContext);
			page = initLayout(baseContext);
			initListener(baseContext);
		}
		return page;
	}

	public Bundle getData() {
		return data;
	}

	public int getPageId() {
		return pageId;
	}

	public void startPage(int id, Bundle data, int fromId) {
		controller.startPage(id, data, fromId);
	}

	/** Closes the SDK; payFinished tells whether the user came to the end of a payment. */
	public void exitSDK(boolean payFinished) {
		Logs.d(BASE_TAG, "exitSDK payFinished=" + payFinished);
		SdkWebViewController.getInstance().finish();
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		dismissProgressDialogSafety();
	}

	/** True when the page handled the back key itself. */
	public boolean onBackPressed() {
		return false;
	}

	/** True when the page handled the close button itself. */
	public boolean onCloseBtnClick() {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Context context) {
	}

	/** The content area that holds the page; its layout params are LinearLayout's. */
	public ViewGroup getParentContainer() {
		return controller.getContentLayout();
	}

	public ScrollView getParentScrollView() {
		return controller.getScrollView();
	}

	public void showProgressDialog() {
		dismissProgressDialogSafety();
		progressDialog = new ProgressUtil().show(baseContext, ResourceUtil.getString("loading"), screenWidth, true);
	}

	public void dismissProgressDialogSafety() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			Logs.w(BASE_TAG, "dismiss progress dialog failed: " + e.getMessage());
		}
		progressDialog = null;
	}
}
