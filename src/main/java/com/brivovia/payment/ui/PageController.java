package com.brivovia.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivovia.payment.core.webview.SdkWebViewController;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.dialog.DialogFactory;
import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.ui.page.PageConstants;
import com.brivovia.payment.ui.page.PageCountrySelectingDialog;
import com.brivovia.payment.ui.page.PageMaping;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of pages shown in the pay page's content area, and the dialogs that the
 * controller opens before a page shows.
 */
public class PageController {
	private static final String TAG = "PageController";
	private static final int MSG_PERMISSION_CHECK = 3;

	private Activity activity;
	private Intent intent;
	private final List<BasePage> pages = new ArrayList<BasePage>();
	private RelativeLayout contentLayout;
	private TextView titleView;
	private ScrollView scrollView;

	public void initController(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
		GlobalContext.pageOptions.put("show_country_choice", intent.getIntExtra("activity_work_type", 0) == 0);
	}

	public void showSelectCountryPage(int screenWidth) {
		PageCountrySelectingDialog.getInstance().showSelectCountryPage(activity, screenWidth);
	}

	public void initView() {
		contentLayout = (RelativeLayout) activity.findViewById(100002);
		titleView = (TextView) activity.findViewById(100003);
		scrollView = (ScrollView) activity.findViewById(100006);
	}

	/** The product list when no product was named, else the main page of that product. */
	public void initPageContent() {
		Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
		Object showList = GlobalContext.pageOptions.get("show_product_list");
		startPage(Boolean.TRUE.equals(showList) ? 10001 : 10000, data, 0);
	}

	public void startPage(int id, Bundle data, int fromId) {
		Class<?> pageClass = PageMaping.map.get(id);
		if (pageClass == null) {
			Logs.e(TAG, "No page for id " + id + " from " + fromId, 6020);
			return;
		}
		BasePage page;
		try {
			page = (BasePage) pageClass.newInstance();
		} catch (Exception e) {
			Logs.e(TAG, "Can't create page " + id + ": " + e.getMessage(), 6020);
			return;
		}
		page.attach(this, activity, data == null ? new Bundle() : new Bundle(data),
				SdkWebViewController.getInstance().getScreenWidth());
		BasePage current = getCurrentPage();
		if (current != null) current.onStop();
		pages.add(page);
		show(page);
	}

	private void show(BasePage page) {
		View view = page.getPage();
		contentLayout.removeAllViews();
		if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
		contentLayout.addView(view);
		page.setTitleText(titleView);
		page.onStart();
		scrollView.scrollTo(0, 0);
	}

	public BasePage getCurrentPage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	public void onBackPressed() {
		BasePage page = getCurrentPage();
		if (page != null && page.onBackPressed()) return;
		goBack();
	}

	public void onCloseBtnClick() {
		BasePage page = getCurrentPage();
		if (page != null && page.onCloseBtnClick()) return;
		SdkWebViewController.getInstance().finish();
	}

	/** Back one page; from the first page the SDK closes. */
	private void goBack() {
		if (pages.size() <= 1) {
			SdkWebViewController.getInstance().finish();
			return;
		}
		BasePage page = pages.remove(pages.size() - 1);
		page.onStop();
		page.onDestroy();
		show(getCurrentPage());
	}

	/** Back to the main page, or the first page when there is none. */
	public void goToPageMain() {
		while (pages.size() > 1 && getCurrentPage().getPageId() != 10000) {
			BasePage page = pages.remove(pages.size() - 1);
			page.onStop();
			page.onDestroy();
		}
		if (!pages.isEmpty()) show(getCurrentPage());
	}

	public void goToFeedbackPage(Bundle args) {
		BasePage current = getCurrentPage();
		startPage(PageConstants.FEEDBACK_PAGE_ID, args, current == null ? 0 : current.getPageId());
	}

	/** Starts the current page again when the activity resumes; it is stopped first, so a page's
	 * start-time registrations are not made twice. */
	public void pageStart() {
		BasePage page = getCurrentPage();
		if (page != null) {
			page.onStop();
			page.onStart();
		}
	}

	public void stopController() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			pages.get(i).onStop();
			pages.get(i).onDestroy();
		}
		pages.clear();
	}

	public void onPageResult(int requestCode, int resultCode, Intent data) {
		BasePage page = getCurrentPage();
		if (page != null) page.onActivityResult(requestCode, resultCode, data);
	}

	/** Tells why the phone permission is needed; OK asks for it again. */
	public void showReadPhoneStatePromptDialog(int screenWidth, final Handler handler) {
		showPromptDialog(ResourceUtil.getString("readPhoneStatePrompt"), screenWidth, new Runnable() {
			public void run() {
				handler.sendEmptyMessage(MSG_PERMISSION_CHECK);
			}
		});
	}

	/** Tells the user to allow a permission in the settings; with no page shown, OK closes the SDK. */
	public void showPermissionPromptDialog(String text, int screenWidth) {
		showPromptDialog(text, screenWidth, new Runnable() {
			public void run() {
				if (getCurrentPage() == null) SdkWebViewController.getInstance().finish();
			}
		});
	}

	/** A dialog that the user must answer with OK, which closes it and then runs onOk. */
	private void showPromptDialog(String text, int screenWidth, final Runnable onOk) {
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = DialogFactory.createConfirmDialog(activity, screenWidth,
				ResourceUtil.getString("dialogTitle"), text,
				ResourceUtil.getString("dialogOkBtnTxt"), false, new ABSCallBack() {
					@Override
					public void call(Object... objs) {
						dialog[0].dismiss();
						onOk.run();
					}
				});
		dialog[0].setCancelable(false);
		dialog[0].show();
	}

	RelativeLayout getContentLayout() {
		return contentLayout;
	}

	ScrollView getScrollView() {
		return scrollView;
	}
}
