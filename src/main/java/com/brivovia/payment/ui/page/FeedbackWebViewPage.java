/*
 * Shows the URL from the page data's "pay_url" entry in a web view that grows as its rendered
 * content gets taller. initLayout wraps the view built by createUI in a vertical LinearLayout. The
 * content-change callback computes the pixel height and posts it as a message, and handler
 * enlarges both the web view and the parent container, only ever upward. Close and back both open
 * a confirm dialog that exits the SDK on confirm. onDestroy drops pending messages before nulling
 * webView, since handler dereferences it.
 */
package com.brivovia.payment.ui.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.dialog.DialogFactory;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.sdk.webview.PaymentWebChromeClient;
import com.brivovia.payment.sdk.webview.PaymentWebView;
import com.brivovia.payment.sdk.webview.PaymentWebViewClient;
import com.brivovia.payment.ui.BasePage;

public class FeedbackWebViewPage extends BasePage {
	private String Tag = "FeedbackWebViewPage";

	protected PaymentWebChromeClient wcc; 
	protected WebViewClient webViewClient;

	protected PaymentWebView webView;
	LinearLayout.LayoutParams containerParams;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int h = msg.what;
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) webView.getLayoutParams();
			switch(msg.what) {
			default:
				// The initial height is MATCH_PARENT (-1), so the first positive height always
				// replaces it. Later, 1200 replaces 1000, but 900 is ignored.
				if(h > p.height) {
					p.height = h;
					webView.setLayoutParams(p);
					
					// Assumes the parent container has LinearLayout params; any other type throws
					// ClassCastException here.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getParentContainer().getLayoutParams();
					params.height = msg.what;
					getParentContainer().setLayoutParams(params);
				}
				break;
			}
			
		}
	};

	public FeedbackWebViewPage() {
		BASE_TAG = Tag;
		// This id is the key under which PageMaping registers this class.
		pageId = PageConstants.FEEDBACK_PAGE_ID;
	}
	
	@Override
	protected void initData(Context context) {

	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		LinearLayout root = new LinearLayout(context);

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rp);
		root.setOrientation(LinearLayout.VERTICAL);

		root.addView(createUI(context));
		
		return root;
	}

	@SuppressLint("NewApi") 
	private View createUI(Context context) {
		containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		wcc = new PaymentWebChromeClient(context);
		webViewClient = new PaymentWebViewClient(context);

		// Read before the web view is built. A missing or empty URL leads to exitSDK(false)
		// further down.
		String url = this.getData().getString("pay_url");

		webView = new PaymentWebView(
				context.getApplicationContext(), 
				wcc, 
				webViewClient);
		
		// 内容高度变大时撑开webview
		webView.setOnContentChangedCallBack(new ABSCallBack() {
			@Override
			public void call(Object... objs) {
				// Content height is in CSS pixels, so it is multiplied by the scale. For example,
				// 600 at scale 2.0 gives 1200 view pixels.
				int h = (int)(webView.getContentHeight()*webView.getScale());
				// Filters out zero and non-growing heights before posting. The handler checks
				// again because the height may change before the message runs.
				if(h!= 0 && h>((LinearLayout.LayoutParams)webView.getLayoutParams()).height){
					handler.sendEmptyMessage(h);
				}
			}
		});

		//注意点 当webview打开页面时跳转到顶部
		webView.setOnPageStartedCallBack(new ABSCallBack() {
			public void call(Object... values) {
				try {
					// Posted so the scroll to the top runs after pending layout work. Any
					// exception is printed and ignored so loading continues.
					getParentScrollView().post(new Runnable() {
						
						@Override
						public void run() {
							getParentScrollView().scrollTo(0, 0);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
		
		webView.init();
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小  
		webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
		// setMixedContentMode exists only from API 21, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		// On an empty URL the view is still returned and attached even though the SDK is told to
		// exit.
		if(!TextUtils.isEmpty(url))
			webView.loadUrl(url);
		else exitSDK(false);
		
		// containerParams becomes the web view's own params object. The handler and
		// onConfigurationChanged both change its height in place.
		webView.setLayoutParams(containerParams);
		return webView;
	}

	
	@Override
	protected void setTitleText(TextView titleTxt) {
		if (getData().containsKey("pay_title")) {
			titleTxt.setText(getData().getString("pay_title"));
		}else{
			// A missing "pay_title" clears the title instead of leaving earlier text.
			titleTxt.setText("");
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// wcc is null until createUI has run, so early results are dropped.
		if (wcc != null)
			wcc.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public boolean onCloseBtnClick() {
		showLeavingDialog(baseContext);
		Logs.trace("FeedbackWebViewPage:onCloseBtnClick");
		return true;
	}

	@Override
	public boolean onBackPressed() {
		Logs.trace("FeedbackWebViewPage:onBackPressed");
		showLeavingDialog(baseContext);
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onConfigurationChanged(Context context) {
		// Unlike the handler, this can shrink the view. A content height of 0 sets the height to
		// 0.
		containerParams.height = (int)(webView.getContentHeight()*webView.getScale());
		webView.setLayoutParams(containerParams);
		Logs.trace("FeedbackWebViewPage:onConfigurationChanged");
	}
	/**
	 * Created lazily and reused. The confirm path nulls it so the next call builds a fresh one,
	 * while cancel only dismisses and keeps it.
	 */
	private Dialog leavingDialog = null;
	private void showLeavingDialog(Context context){
		if(leavingDialog == null){
			
			leavingDialog = DialogFactory.createConfirmDialog(context, screenWidth, 
					ResourceUtil.getString("dialogTitle"),
					ResourceUtil.getString("fbExitTip"),
					ResourceUtil.getString("dialogContinueBtnTxt"), 
					ResourceUtil.getString("dialogCancelBtnTxt"), 
					new ABSCallBack() {
				
				@Override
				public void call(Object... objs) {
					if (leavingDialog != null && leavingDialog.isShowing()) {
						leavingDialog.dismiss();
						leavingDialog = null;
					}
					exitSDK(false);
				}
			}, 
			new ABSCallBack() {
				
				@Override
				public void call(Object... objs) {
					if (leavingDialog != null && leavingDialog.isShowing()) {
						leavingDialog.dismiss();
					}
				}
			});
		}
		
		// Prevents repeated close or back presses from showing the dialog twice.
		if(!leavingDialog.isShowing())leavingDialog.show();
	}
	
	@Override
	public void onDestroy() {
		// Must run before webView is nulled, or a queued height message would throw
		// NullPointerException.
		handler.removeCallbacksAndMessages(null);
		webViewClient = null;
		webView.destroy();
		webView = null;

		super.onDestroy();
	}
	
}
