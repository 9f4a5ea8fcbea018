/*
 * Builds and runs the SDK payment screen inside a host Activity that implements IActivityControl.
 * attachActivity registers controllerListener, so the Activity passes on lifecycle, key,
 * activity-result and permission events as numbered codes. onShow stores the arguments and creates
 * a PageController, then shows either the country page or the payment flow. For payment, the flow
 * checks READ_PHONE_STATE, initializes the SDK on a worker thread and hands the result to the
 * handler, where resolveProductArgs validates the product and showPayPage builds the title bar,
 * scrolling content and footer. All of this state lives in one shared instance; updateLayoutSize
 * reuses its layout params on rotation, and finish and the reference count close the activity.
 */
package com.brivovia.payment.core.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.global.UniversalCallback;
import com.brivovia.payment.lib.iab.IabUtil;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.permission.PermissionsManager;
import com.brivovia.payment.lib.permission.PermissionsResultAction;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.ui.style.Dimens;
import com.brivovia.payment.lib.ui.style.DrawableUtil;
import com.brivovia.payment.lib.ui.style.LayoutDirectionUtil;
import com.brivovia.payment.lib.ui.style.ThemeColors;
import com.brivovia.payment.lib.util.ScreenUtil;
import com.brivovia.payment.lib.util.UrlParamUtil;
import com.brivovia.payment.lib.widget.ContentScrollView;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.init.state.SdkInitState;
import com.brivovia.payment.sdk.service.ProductListProvider;
import com.brivovia.payment.sdk.service.SdkInitializer;
import com.brivovia.payment.ui.PageController;
import com.brivovia.payment.ui.page.PageSectionComponent;
import com.brivovia.payment.ui.page.ProgressUtil;

import java.util.List;

/**
 * Sdk WebView 入口控制器
 * 构建SDK支付页面的布局（标题栏、内容区域、底栏），并处理Activity转发过来的事件<br>
 *
 */
public class SdkWebViewController {
	private static final String TAG = "SdkWebViewCtrl";

	/**
	 * Created lazily by getInstance, so every caller shares this one controller and all of its
	 * fields.
	 */
	private static SdkWebViewController instance = null;
	
	/**
	 * Set only by attachActivity, and only when the Activity implements IActivityControl; finish
	 * clears it once it has actually closed the Activity.
	 */
	private Activity activity = null;
	
	/**
	 * Optional outside listener. controllerListener forwards each event to it after its own
	 * handling, except codes 11 and 13, which return before reaching it.
	 */
	CallbackListener<Boolean, Bundle> listener;
	
	/**
	 * Replaced by a new PageController on every onShow that carries no saved "state" bundle.
	 */
	private PageController pageController = null;
	
	/**
	 * Number of holders counted by acquireRef and releaseRef. When it falls to zero the Activity
	 * is finished, and finish itself resets it to zero.
	 */
	private Integer refCount = 0;
	
	/**
	 * The RelativeLayout (id 100002) inside pageList that holds page content; updateLayoutSize
	 * gives it an explicit height.
	 */
	private RelativeLayout contentLayout;
	private LinearLayout rootLayout;
	private LinearLayout pageList;
	/**
	 * The title and content params are kept after the views are built, so updateLayoutSize can
	 * change their margins in place on rotation.
	 */
	LinearLayout.LayoutParams pageParams;
	LinearLayout.LayoutParams titleParams;
	private LinearLayout.LayoutParams contentLayoutParams;
	/**
	 * One-shot hook. checkBeforeFinish calls it with -2 and clears it, which makes the next finish
	 * leave the Activity open once.
	 */
	UniversalCallback<Object> closeCallback;
	/**
	 * Recorded by buildTitleBar and addFooter, then subtracted from the screen height in
	 * updateLayoutSize.
	 */
	private int titleHeight;
	private int footerHeight;
	/**
	 * Always holds the shorter display side (the width is clamped to the height), and is used as
	 * the basis of every ScreenUtil.scale call.
	 */
	private int screenWidth;
	private TextView feedbackView;
	private int screenHeight;
	
	/**
	 * Builds the feedback page URL from resource strings, fixed query parameters and
	 * UrlParamUtil's common parameters, opens that page through the page controller and hides the
	 * footer link.
	 */
	private View.OnClickListener feedbackClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			Bundle args = new Bundle();
			String text = ResourceUtil.getString("feedback");
			args.putString("pay_title", text);
			String otherParams = "instance=" +ResourceUtil.getString("fbInstance")
					+"&pf=145&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds&la="+ResourceUtil.getString("fbLang");
			String feedbackUrl =  "https://feedback.example/feedback/index/index?";
			feedbackUrl += otherParams;
			feedbackUrl += UrlParamUtil.buildCommonParams(activity);
			args.putString("pay_url", feedbackUrl);
			pageController.goToFeedbackPage(args); 
			// INVISIBLE rather than GONE, so the footer keeps its layout while the link is hidden.
			feedbackView.setVisibility(View.INVISIBLE);
		}
	};
	
	private View.OnClickListener closeClick = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			pageController.onCloseBtnClick();
		}
	};
	
	/**
	 * Codes 1 and 2 carry the outcome of SDK initialization. Code 3 makes the handler request the
	 * phone permission again; the handler is passed to the read-phone-state prompt.
	 */
	private static final int MSG_INIT_DONE = 1;
	private static final int MSG_INIT_ERROR = 2;
	private static final int MSG_PERMISSION_CHECK = 3;
	

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Every message first closes the initialization dialog that initSdkAndShow may have
			// opened, whether init succeeded or failed.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if(msg.what == MSG_INIT_DONE){
				Bundle dataArgs = msg.getData();
				// resolveProductArgs may add "productInfo" to dataArgs. A result of -1 means the
				// error has already been reported to the pay listener, so no page is built.
				int res = resolveProductArgs(dataArgs);
				if(res != -1){ // 表示解析结果成功或者尚无结果
					// The pages take their arguments from the controller's Intent, which must
					// now carry the product that resolveProductArgs found.
					pageController.initController(activity, new Intent().putExtras(dataArgs));
					showPayPage();
				}
			}else if(msg.what == MSG_INIT_ERROR){
				Log.e(TAG, "Authorize occur error.");
				UCCallbackListenersSets.getPayListener().onErrorResponse(new SDKError("Authorize proccess occur error.",0));
			}else if(msg.what == MSG_PERMISSION_CHECK){
				requestPhonePermission();
			} 
		};
	};
	
	private Bundle pendingArgs = null;
	private int permissionRequestCount = 0;
	
	private ProgressDialog progressDialog  = null;
	
	private SdkWebViewController(){
	};
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized SdkWebViewController getInstance(){
		if(instance == null){
			instance = new SdkWebViewController();
		}
		return instance;
	}
	
	/**
	 * Dispatches the Activity's event codes: 1 resume, 2 destroy, 11 key, 12 configuration change,
	 * 13 activity result, 14 back, 15 permission result.
	 */
	private CallbackListener<Boolean, Bundle> controllerListener = new CallbackListener<Boolean, Bundle>() {
		
		@SuppressLint("NewApi") 
		public Boolean handleCallback(int what, Bundle args) {
			switch (what) {
			case 1://Control of if page is resume
				if(pageController != null){
					pageController.pageStart();
				}
				break;
			case 2://Control for destory
				if(pageController != null){
					pageController.stopController();
				}
				// Disposes the shared in-app billing helper and nulls it; showPayPage creates a
				// new one when it finds none.
				try {
					if(GlobalContext.iabHelper!=null){
						GlobalContext.iabHelper.dispose();				
						GlobalContext.iabHelper = null;
						}
				} catch (Exception e) {
					Logs.e(TAG, "Close Google In-App Billing Service occur error", 6008);
				}
				break;
				
			case 12: // 横竖屏幕切换
				updateLayoutSize();
				break;
				
			// Only KEYCODE_BACK is acted on. The case always returns false and never reaches the
			// outside listener.
			case 11: {
				if(args != null){
					int keyCode = args.getInt("keyCode");
					if(keyCode == KeyEvent.KEYCODE_BACK){
						if(pageController!=null) pageController.onBackPressed();
					}
				}
				return false;
			}
					
			// Expects args to be non-null. It returns true when a billing helper exists but did
			// not handle the result; it returns false when the helper handled it or when no helper
			// exists, and the log line runs in both of those cases.
			case 13: {//Control for activity result
				int requestCode = args.getInt("requestCode");
				int resultCode = args.getInt("resultCode");
				Intent intent = args.getParcelable("data");
				if(pageController!=null) pageController.onPageResult(requestCode, resultCode, intent);
				// google in-app billing callback
				if(GlobalContext.iabHelper != null
						&& !GlobalContext.iabHelper.handleActivityResult(requestCode, resultCode, intent)){
					return true;
				}
				Logs.d(TAG, "onActivityResult handled by IABUtil.");
				return false;
			}
			
			case 14: {
				if(pageController!=null) pageController.onBackPressed();
				break;
			}
				
			// The "result" string is parsed by handlePermissionResult; its boolean return value is
			// not used here.
			case 15:
				Logs.d(TAG, args.getString("result"));
				handlePermissionResult(args);
				break;
			}
			if(listener != null)
				listener.callback(what, args);
			return false;
		}
		@Override
		public Object callback(int what, Object extra) {
			// The extra is cast to Bundle, so any other non-null type throws ClassCastException.
			return handleCallback(what, (Bundle)extra);
		}};
		
		
		/**
		 * Appends the footer after contentLayout inside pageList, so it scrolls with the content.
		 * Its text is the footer label plus " (v" + sdkVersion + ")"; for example, version 2.0
		 * gives "label (v2.0)".
		 */
		private void addFooter(Context context){
			footerHeight = Dimens.footerHeight(screenWidth);
			FrameLayout footer = new FrameLayout(context);
			LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, footerHeight);
			footer.setBackgroundDrawable(DrawableUtil.roundedRect(ThemeColors.footerBackground, 12));
			pageList.addView(footer, footerParams); // add to end
			
			TextView footText = new TextView(context);
			String sdkVersion = GlobalContext.sdkVersion;
			String footerDesc = ResourceUtil.getString("sdkFrameFooter");
			footText.setText(footerDesc + " (v" + sdkVersion + ")");
			footText.setTextColor(ThemeColors.footerText);
			FrameLayout.LayoutParams footParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			footer.addView(footText, footParams);
			
			feedbackView = new TextView(context);
			String feedbackText = ResourceUtil.getString("feedback");
			feedbackView.setText(feedbackText);
			feedbackView.setTextColor(ThemeColors.feedbackText);
			feedbackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			FrameLayout.LayoutParams feedbackParams ;
			// Places the feedback link on the trailing side: left with a left margin in RTL, right
			// with a right margin otherwise, with the margin scaled from 20.
			if(LayoutDirectionUtil.isRtl()){
				feedbackParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL);
				feedbackParams.leftMargin = ScreenUtil.scale(20, screenWidth);
			}else{
				feedbackParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				feedbackParams.rightMargin = ScreenUtil.scale(20, screenWidth);
			}		
			footer.addView(feedbackView, feedbackParams);
			feedbackView.setOnClickListener(feedbackClick);
		}
		
		/*
		 * 检查商品参数
		 * 1、未指定商品id，则展示商品列表
		 * 2、指定了商品id，则在可用的商品列表中查找该商品；找不到时回调错误并返回-1
		 */
		private int resolveProductArgs(Bundle dataArgs){

			if (!dataArgs.containsKey("product_id")) { // 无指定商品id参数
				GlobalContext.pageOptions.put("show_product_list", true);
			} else {
				// if productList not obtained or not success
				List<Product> productList = ProductListProvider.getProducts();
				
				// The product list check comes before reading the id, so a "product_id" key that
				// holds an empty string still fails with 4099 when no products are loaded.
				if (productList == null || productList.size() <= 0) {
					Logs.e(TAG, "Start pay failure for no"
							+ " product list available",
							6013);
					UCCallbackListenersSets.getPayListener().onErrorResponse(new SDKError(
							"no product available", 4099));
					return -1;
				}
				
			    String productId = dataArgs.getString("product_id");
			    // An empty id behaves like a missing one and shows the product list. Otherwise ids
			    // are matched case-insensitively: "abc" finds a product whose id is "ABC", and the
			    // first match wins.
			    if(!TextUtils.isEmpty(productId)){
			    	Product currentProduct = null;
					for (int i = 0; i < productList.size(); i++) {
						if (productId.equalsIgnoreCase(productList
								.get(i).getId())) {
							currentProduct = productList.get(i);
							break;
						}
					}
					
					if (currentProduct == null) {
						Logs.e(TAG, "Start Pay Fail For Invalid Product",
								6013);
						UCCallbackListenersSets.getPayListener().onErrorResponse(new SDKError(
								"productId invalid", 4099));
						return -1;
					} else{
						GlobalContext.pageOptions.put("show_product_list", false);
						// Mutates the caller's bundle; the handler hands it on to the page controller.
						dataArgs.putSerializable("productInfo", currentProduct);
					}
			    }else{
                    GlobalContext.pageOptions.put("show_product_list", true);
			    }
			}
			return 0;
		}
		
		/**
		 * When init already succeeded, the arguments go to the handler at once, so each payment's
		 * product is checked as after a fresh initialization.
		 */
		private void initSdkAndShow(final Bundle dataArgs) {
			// In both branches the handler, not this method, runs the product check and builds the
			// page. Here the message is queued at once without a dialog.
			if(SdkInitState.initResult != null){ // 已经初始化成功
				Message msg = handler.obtainMessage(MSG_INIT_DONE);
				msg.setData(dataArgs);
				handler.sendMessage(msg);
			}else{ // 未初始化
				// The dialog can be neither cancelled nor dismissed by touch, so it stays up until
				// the handler dismisses it when the worker thread posts its result.
				progressDialog = new ProgressUtil().show(activity, ResourceUtil.getString("initSDK"), screenWidth, false);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {
					
					public void run() {
						Message msg = new Message();
						msg.setData(dataArgs);
						try {
							// Runs off the UI thread. Only an SDKError turns the outcome into
							// MSG_INIT_ERROR; dataArgs is attached either way.
							SdkInitializer.initialize();
							msg.what = MSG_INIT_DONE;
						} catch (SDKError e) {
							e.printStackTrace();
							msg.what = MSG_INIT_ERROR;
						}
						handler.sendMessage(msg);
					}
				}).start();
			}
		}
		
		/**
		 * Parses "result" as entries separated by backquotes, each in the form name=code. The
		 * first entry naming READ_PHONE_STATE or SEND_SMS decides the return value. If no entry
		 * matches, the key is missing, or the string is empty, the Activity is finished.
		 */
		private boolean handlePermissionResult(Bundle args){
			if(args.containsKey("result")){
				String res = args.getString("result");
				if(!TextUtils.isEmpty(res)){
					String[] results = res.split("\\`");
					if(results != null && results.length > 0){
						for(String r : results){
							String[] strings = r.split("=");
							if(strings != null && strings.length == 2){
								if(strings[0].equalsIgnoreCase("android.permission.READ_PHONE_STATE")){
									// "0" and "-1" match the platform's granted and denied codes.
									// Any other code for this permission returns false without
									// finishing.
									if(strings[1].equalsIgnoreCase("0")){
										onPhonePermissionAllowed();
									}else if(strings[1].equalsIgnoreCase("-1")){
										//权限被拒绝
										GlobalContext.readPhoneStatePermission = "-1";
										Logs.stat(TAG, "payDenyReadPhoneState=" + permissionRequestCount);
										// requestPhonePermission increments the count before each
										// request, and onShow resets it. So denials after requests
										// 1 and 2 show the retry prompt, and a denial after
										// request 3 finishes the Activity.
										if(permissionRequestCount > 2){
											if(activity != null && !activity.isFinishing()){
												activity.finish();
											}
										}else{
											// At this point rootLayout has no children, so the
											// prompt shows over the translucent root alone.
											activity.setContentView(rootLayout);
											pageController.showReadPhoneStatePromptDialog(screenWidth,handler);	
										}
									}
									return false;
								}else if(strings[0].equalsIgnoreCase("android.permission.SEND_SMS")){
									// The grant code is parsed with Integer.parseInt and passed on
									// to PermissionsManager; a non-numeric code throws
									// NumberFormatException.
									String[] permissions = new String[1];
									permissions[0] = strings[0];
									int[] grantResults = new int[1];
									grantResults[0] = Integer.parseInt(strings[1]);
									PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
									return true;
								}
							}
						}
					}			
				}
			}
			// Reached when no entry names a handled permission, including empty or malformed
			// input.
			if(activity != null && !activity.isFinishing()){
				activity.finish();
			}
			return false;
		}
		
		private View buildTitleBar(){
			// The top margin is scaled from 10 in landscape and 40 in portrait; updateLayoutSize
			// applies the same values when the orientation changes.
			titleHeight = Dimens.titleBarHeight(screenWidth);
			titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
				titleParams.setMargins(ScreenUtil.scale(10, screenWidth),ScreenUtil.scale(10, screenWidth), ScreenUtil.scale(10, screenWidth), 0);
			} else {
				titleParams.setMargins(ScreenUtil.scale(10, screenWidth),ScreenUtil.scale(40, screenWidth), ScreenUtil.scale(10, screenWidth), 0);
			}
			RelativeLayout titleBar = new RelativeLayout(activity);
			titleBar.setLayoutParams(titleParams);
			
			//设置Title的背景
			Drawable bg = PageSectionComponent.getDrawable(activity, "uc.9game.titlebar.9.png");
			// Falls back to the generated background when the image asset cannot be loaded.
			if (bg != null) {
				titleBar.setBackgroundDrawable(bg);
			} else {
				titleBar.setBackgroundDrawable(DrawableUtil.titleBarBackground());
			}
			
			// 创建标题文字
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

			TextView titleText = new TextView(activity);
			titleText.setId(100003);
			titleText.setLayoutParams(layoutParam);
			
			titleText.setTextColor(ThemeColors.titleText);
			titleText.setText(ResourceUtil.getString("sdkFrameTitle"));
			titleText.setTextSize(18.5f);
			
			titleBar.addView(titleText);
			
			//创建其他按钮
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ScreenUtil.scale(84, screenWidth), ScreenUtil.scale(42, screenWidth));
			if(!LayoutDirectionUtil.isRtl()){
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				buttonParams.setMargins(ScreenUtil.scale(27, screenWidth), 0, 0, 0);
			}else{
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				buttonParams.setMargins(0, 0, ScreenUtil.scale(27, screenWidth), 0);
			}
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			LinearLayout titleButtons = new LinearLayout(activity);
			titleButtons.setId(100004);
			if(!LayoutDirectionUtil.isRtl()){
				titleButtons.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}else{
				titleButtons.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
			titleButtons.setLayoutParams(buttonParams);
			titleBar.addView(titleButtons);
			
			// add close button
			RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.scale(80, screenWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
			if(!LayoutDirectionUtil.isRtl())
				closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
			else
				closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			closeLayoutParams.setMargins(0, 0, 0, 0);
			LinearLayout closeLayout = new LinearLayout(activity);
			closeLayout.setGravity(Gravity.CENTER);
			closeLayout.setLayoutParams(closeLayoutParams);
			LinearLayout.LayoutParams closeIconParams = new LinearLayout.LayoutParams(
					ScreenUtil.scale(25, screenWidth), ScreenUtil.scale(25, screenWidth));
			
			ImageView close = new ImageView(activity);
			close.setScaleType(ImageView.ScaleType.CENTER_CROP);
			close.setLayoutParams(closeIconParams);
			close.setBackgroundDrawable(PageSectionComponent.getDrawable(activity,
					"uc.9game.close.png"));
			closeLayout.setOnClickListener(closeClick);
			closeLayout.addView(close);
			titleBar.addView(closeLayout);
			
			return titleBar;
		}
		
		/**
		 * The scroll view has weight 1, so it takes the height left in rootLayout under the title
		 * bar. Its bottom margin is scaled from 15 in landscape and 40 in portrait.
		 */
		private View buildContentView(){
			int sideUnitHeight = ScreenUtil.scale(10, screenWidth);
			int bottomUnitHeight = ScreenUtil.scale(15, screenWidth);
			int externalUnitHeight = ScreenUtil.scale(40, screenWidth);
			pageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
				pageParams.setMargins(sideUnitHeight, 0, sideUnitHeight, bottomUnitHeight);
			} else {
				pageParams.setMargins(sideUnitHeight, 0, sideUnitHeight, externalUnitHeight);
			}
			pageParams.weight = 1f;
			ContentScrollView scroll = new ContentScrollView(activity);
			scroll.setId(100006);
			scroll.setLayoutParams(pageParams);
			
			scroll.setBackgroundDrawable(DrawableUtil.roundedRect(ThemeColors.contentBackground, 12));
			
			scroll.setVerticalScrollBarEnabled(false);
			
			pageList = new LinearLayout(activity);
			pageList.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams pageListParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			pageListParams.weight = 1;
			
			contentLayout = new RelativeLayout(activity);
			contentLayout.setId(100002);
			
			// Order matters: contentLayout is added first and addFooter appends below it, so the
			// footer always follows the content.
			pageList.addView(contentLayout, pageListParams);
			
			addFooter(activity);
			scroll.addView(pageList);
			return scroll;
		}
		
		/**
		 * The counter is increased before asking, which is the value handlePermissionResult
		 * compares against.
		 */
		private void requestPhonePermission(){
			permissionRequestCount++;
			PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction() {
				
				public void onGranted(String permission) {
					//权限申请通过，展示SDK主界面
					Logs.d(TAG, "onGranted->"+permission);
					if(permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)){
						GlobalContext.readPhoneStatePermission = "0";
						onPhonePermissionAllowed();
					}
					
				}
				
				// A denial here only records "-1"; the retry and finish decisions are made in
				// handlePermissionResult.
				public void onDenied(String permission) {
					//权限申请拒绝
					Logs.d(TAG, "onDenied->"+permission);
					if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
						GlobalContext.readPhoneStatePermission = "-1";
					}
					
				}
					
				public void checkPermissionOver(Bundle args) {
					//检查权限流程结束
					Logs.d(TAG, "checkPermissionOver->");
				}

				@Override
				public void onForbidden(String permission) {
					Logs.d(TAG, "onForbidden->"+permission);
					Logs.stat(TAG, "payForbiddenReadPhoneState");
					// The empty root is set as content so the Activity shows the SDK's dimmed
					// background behind the permission prompt.
					activity.setContentView(rootLayout);
					String text = ResourceUtil.getString("permissionPhone");
					pageController.showPermissionPromptDialog(text, screenWidth);		
				}
						
					});

			}
		
		private void showPayPage() {
			// When the global switch is off, the Activity is finished before any billing setup or
			// layout work.
			if(!GlobalContext.payPageEnabled) {
				activity.finish();
				return;
			}
		    // A billing setup failure is only logged, so the payment page still appears without
		    // it.
		    try {   
				if(GlobalContext.iabHelper==null) {
					GlobalContext.iabHelper = new IabUtil(activity);
					}
				GlobalContext.iabHelper.startSetup();
			} catch (Exception e) {
				Logs.w(TAG, 
						"Can't not Initliaze Google In-App billing.");
			}
		    // The layout is built and set as content before the page controller's initView and
		    // initPageContent run on it.
		    rootLayout.addView(buildTitleBar());
		    rootLayout.addView(buildContentView());
		    Logs.stat(TAG, "Start Pay");
		    activity.setContentView(rootLayout);
		    pageController.initView();
		    pageController.initPageContent();
		}
		
		/**
		 * Records the grant, collects device info using the application context, and resumes the
		 * flow with the arguments that onShow stored in pendingArgs.
		 */
		private void onPhonePermissionAllowed() {
			GlobalContext.readPhoneStatePermission = "0";
			Logs.stat(TAG, "payAllowReadPhoneState");
			GlobalContext.initDeviceInfo(activity.getApplicationContext());
			initSdkAndShow(pendingArgs);
		}
		
		/** 横竖屏幕切换的时候重设Title大小（其实主要就是内容区域） */
	    private void updateLayoutSize(){
	    	if(activity == null || pageController == null || GlobalContext.pageOptions == null) return;
			// Takes the shorter side as screenWidth; for example, 1920x1080 gives screenWidth 1080
			// and screenHeight 1080, and 1080x1920 gives 1080 and 1920.
			screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		    screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		    if (screenWidth > screenHeight) {
				screenWidth = screenHeight;
			}
		    int titleUnitHeight = ScreenUtil.scale(10, screenWidth);
		    int bottomUnitHeight = ScreenUtil.scale(15, screenWidth);
		    int sideUnitHeight = ScreenUtil.scale(10, screenWidth);
			int externalUnitHeight = ScreenUtil.scale(40, screenWidth);
			boolean needChooseCountry = (boolean) GlobalContext.pageOptions.get("show_country_choice");
			try {
				if(!needChooseCountry){ // 不是选择国家的界面时，根据当前页面的高度计算内容区域需要的高度
					int contentHeight = 0;
					if(pageController.getCurrentPage() != null){
						pageController.getCurrentPage().onConfigurationChanged(activity.getApplicationContext());
						View page = pageController.getCurrentPage().getPage();
						if(page != null){
							// measure(0,0) passes UNSPECIFIED specs in both directions, so the
							// page reports its natural height.
							page.measure(0,0);
							contentHeight += page.getMeasuredHeight();
						}
						int internalId = pageController.getCurrentPage().getPageId();
						// Extra room below the page is scaled from 100 on page 10003 and from 25
						// on any other page.
						if (internalId == 10003) { // 选择支付方式的界面
							contentHeight +=  ScreenUtil.scale(100, screenWidth);
						} else{
							contentHeight +=  ScreenUtil.scale(25, screenWidth);
						}
					}
					int totalHeight;
					if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
						// The space available is the screen height minus the title bar, the footer
						// and twice the orientation's outer margin. titleHeight and footerHeight
						// keep their values from when the bars were built.
						totalHeight = screenHeight - titleHeight - footerHeight - 2*ScreenUtil.scale(10, screenWidth);
						titleParams.setMargins(sideUnitHeight, titleUnitHeight, sideUnitHeight, 0);
						pageParams.setMargins(sideUnitHeight, 0, sideUnitHeight, bottomUnitHeight);
					} else {
						totalHeight = screenHeight - titleHeight - footerHeight - 2*ScreenUtil.scale(40, screenWidth);
						titleParams.setMargins(sideUnitHeight, externalUnitHeight, sideUnitHeight, 0);
						pageParams.setMargins(sideUnitHeight, 0, sideUnitHeight, externalUnitHeight);
					}
					// The larger of the two heights wins. For example, if 900 is available and the
					// page needs 950, contentLayout gets 950 and the scroll view scrolls; if the
					// page needs 600, it gets 900 and fills the card.
					totalHeight = totalHeight > contentHeight ? totalHeight : contentHeight;
					contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
					contentLayout.setLayoutParams(contentLayoutParams);
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    /**
	     * Returns true when no close callback is set. Otherwise it calls the callback once with
	     * -2, clears it and returns false, so the caller leaves the Activity open this time.
	     */
	    private boolean checkBeforeFinish(){
	    	if(closeCallback == null) return true;
	    	
	    	Log.d("checkBeforeFinish", "\u5904\u7406\u5173\u95ed\u524d\u7684\u56de\u8c03\u4e8b\u4ef6");
			closeCallback.callback(-2, null);
			closeCallback = null;
			return false;
	    }
		
		/**
		 * An Activity that does not implement IActivityControl is ignored and any earlier one
		 * stays attached; the shared instance is returned either way.
		 */
		public SdkWebViewController attachActivity(Activity activity){
			if(activity != null && activity instanceof IActivityControl){
				IActivityControl viewController = (IActivityControl)activity;
				viewController.setListener(controllerListener);
				
				this.activity = activity;
			}
			return instance;
		}
		
		public void onShow(Bundle args){
			// Kept for onPhonePermissionAllowed, which may run later, after a permission dialog.
			pendingArgs = args;
			permissionRequestCount = 0; // 每次显示前都要将permission检查置回到0
			Log.d("show", "==activity show==");
			
			
			// 已分配activity时：若存在保存的状态，则恢复状态并关闭；否则初始化页面
			if(activity != null){
				// A saved "state" bundle is restored into GlobalContext and the controller
				// finishes at once, without building any page.
				if(args != null && args.containsKey("state") ){
					GlobalContext.restoreState(args.getBundle("state"));
					finish();
				}else{
					// getInt returns 0 when the key is missing, so such a call opens the country
					// page.
					int type = args.getInt("activity_work_type");
		    		WindowManager windowManager = activity.getWindowManager();
					screenWidth = windowManager.getDefaultDisplay().getWidth();
				    screenHeight = windowManager.getDefaultDisplay().getHeight(); 
					// 0x7B000000 below is black with alpha 0x7B, which dims whatever lies behind
					// the SDK layout.
					if(screenWidth > screenHeight) screenWidth = screenHeight;
					pageController = new PageController();
				    
					Intent pageArgs = new Intent();
					pageArgs.putExtras(args);
					// This first setup uses the raw onShow arguments; the handler sets it up again
					// with a bundle that may hold "productInfo".
					pageController.initController(activity, pageArgs);
					
					rootLayout = new LinearLayout(activity);
					rootLayout.setId(100001);
					rootLayout.setGravity(Gravity.CENTER);
					rootLayout.setOrientation(LinearLayout.VERTICAL);
					rootLayout.setBackgroundColor(0x7B000000);
					
					switch(type){
					case 0: // 选择国家页面
						// 初始化第一个页面		
						activity.setContentView(rootLayout);
						pageController.showSelectCountryPage(screenWidth);
						break;
					case 1: // 支付页面
						// On Android M the pay page waits for READ_PHONE_STATE unless the global
						// flag already records "0" (granted). Older versions grant it at install.
						if (GlobalContext.isAndroidM) {
							Logs.stat(TAG, "payIsAndroidM");
							// "0" is the only value treated as already granted, so null or "-1"
							// leads to a new request.
							if (GlobalContext.readPhoneStatePermission != null && GlobalContext.readPhoneStatePermission.equalsIgnoreCase("0")) {
								onPhonePermissionAllowed();
								break;
							}
							Logs.stat(TAG, "payDenyReadPhoneState=" + permissionRequestCount);
							requestPhonePermission();
						}else{
							onPhonePermissionAllowed();
						}
						break;
				    default:
				    	break;
				    }
				}
			}
		}
		
		public void onViewClicked(View v){
			
			if(activity != null){
				if(GlobalContext.viewClickEnabled){
					
				}
			}
		}
		
		public void setCallbackListener(CallbackListener<Boolean, Bundle> listener){
			this.listener = listener;
		}
		
		/**
		 * 将操作绑定到Activty上（线程安全的，用于操作activity的字段，保证操作的时机是在初始化activity之后，避免空指针等问题）
		 * <li>一般只用于操作需要activity自身字段，本类其他字段和方法不用此接口，若有相关的操作，直接内部实现交互</li>
		 * @param callback 要执行的操作回调
		 */
		public synchronized void runWithActivity(UniversalCallback<Activity> callback){
			// Reads the field once, so the callback gets the same Activity that was checked for
			// null. It is called with code -2, and nothing happens when no Activity is attached.
			Activity current = activity;
			if(current != null){
				callback.callback(-2, current);
			}
		}
		
		/**
		 * 由外部调用，把按键事件交给当前activity处理
		 */
		public boolean onKeyEvent(int keyCode, KeyEvent event) {
			Log.d("onKeyEvent", "==onKeyEvent==");
			if(activity != null){
				return activity.onKeyDown(keyCode, event);
			}
			return false;
		}
		
		public Activity getActivity(){
			return activity;
		}
		
		public void setCloseCallback(UniversalCallback<Object> callback){
			this.closeCallback = callback;
		}
			
		public boolean isActivityAlive(){
			return activity != null && !activity.isFinishing();
		}
		
		public void finish(){
			Log.d("finish", "==finish==");
			// The count is reset even when the close callback keeps the Activity open.
			refCount = 0 ;
			// The field is cleared only when the Activity is really finished, so a deferred close
			// keeps it attached.
			if(activity != null && checkBeforeFinish()){
				activity.finish();
				activity = null;
			}
		}
		
		/**
		 * Synchronizes on the Integer object held by refCount. A negative count is raised to 0
		 * before the increment, so after acquireRef the count is always at least 1.
		 */
		public void acquireRef(){
			synchronized (refCount) {
				if(refCount < 0)
					refCount = 0;
				refCount++;
			}
		}
		
		public void releaseRef(){
			synchronized (refCount) {
				// For example, two acquireRef calls followed by two releaseRef calls finish the
				// Activity on the second release; extra releases clamp the count to 0 and call
				// finish again.
				refCount--;
				if(refCount <= 0){
					refCount =  0;
					finish();
				}
			}
		}
		
		public PageController getPageController() {
			return pageController;
		}
		
		/**
		 * Returns the shorter display side as measured at the last onShow or rotation.
		 */
		public int getScreenWidth(){
			return screenWidth;
		}
	}
