/*
 * Runs a payment flow that charges by SMS on top of the amount-list page. The buy button checks
 * the chosen price against the payment type's min and max, then shows a confirmation dialog that
 * leads to a SEND_SMS permission request. Once permission is granted, a background thread creates
 * the order and saves it. It then builds the sent and delivered PendingIntents and posts to the
 * handler, which sends the SMS. SendReceiver gets the send result and posts either success, which
 * opens page 10003 with the trade data, or failure, which opens the SMS sending page with port and
 * command. The response field is written by the background thread and read by the handler and
 * receiver. Receivers are registered in onStart and removed in onStop and onDestroy.
 */
package com.brivovia.payment.ui.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.core.webview.SdkWebViewController;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.util.SmsSender;
import com.brivovia.payment.lib.util.ThreadUtil;
import com.brivovia.payment.lib.dialog.DialogFactory;
import com.brivovia.payment.lib.permission.ActivityCompat;
import com.brivovia.payment.lib.permission.PermissionsManager;
import com.brivovia.payment.lib.permission.PermissionsResultAction;
import com.brivovia.payment.sdk.order.OrderService;
import com.brivovia.payment.sdk.storage.order.OrderRecorder;
import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.ui.PageController;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PaymentAmtListPageConfig;

import java.util.Random;

/**
 * 电话支付输入框页面.
 */
public class SMSPayMobileInputPage extends PaymentAmtListPage {
    /**
     * Message codes handled by handler; the background order thread and SendReceiver post them.
     */
    private final int ORDER_CREATE_FAIL = 5;
    private final int SMS_DELIVER_SUCCESS = 10;
    private final int SMS_DELIVER_FAIL = 11;
    private final int SMS_ORDER_CREATE_SUCCESS = 14;
    private static String Tag = "SMSPayMobileInputPage";
    /**
     * The same action strings are used for the outgoing intents and the receiver filters, so the
     * SMS send results come back to this page.
     */
    public static String MobileInputPageSMSSendAction = "MobileInputPageSMSSendAction";
    public static String MobileInputPageSMSDeliverAction = "MobileInputPageSMSDeliverAction";
    private String config_file = "SMSPayMobileInputPage.json";

    {
        // Instance initializer; it runs before the constructor body and sets the log tag and page
        // id for the base class.
        BASE_TAG = Tag;
        pageId = PageConstants.SMSPAY_MOBILE_INPUT_PAGE_ID;
    }

    private Dialog SMSOrderCreateDialog;
    /**
     * Null until an order request returns; set on the background thread, then read by the handler
     * and SendReceiver.
     */
    private OperatorOrderResponse response;
    /**
     * Reset to 0 in onStart. SendReceiver resends only while this is below zero, so from 0 a
     * failed send goes straight to SMS_DELIVER_FAIL.
     */
    private int SMSRetryTime = 0;
    //是否已经注册短信发送监听广播
    private boolean registReceiver = false;
    Intent sentIntent = new Intent(MobileInputPageSMSSendAction);
    /**
     * Built lazily with request code 0 and reused for every send on this page.
     */
    PendingIntent sentPI = null;
    Intent deliverIntent = new Intent(MobileInputPageSMSDeliverAction);
    PendingIntent deliverPI = null;
    // Android 12 and newer refuse a PendingIntent without a mutability flag; FLAG_IMMUTABLE exists from API 23.
    private static final int PI_FLAGS = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * built the page. UI work from the background thread and receivers lands there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SMS_ORDER_CREATE_SUCCESS:
                    try {
                        // Passes the order's SMS port and command together with both
                        // PendingIntents, so the send outcome arrives as a
                        // MobileInputPageSMSSendAction broadcast.
                        SmsSender.sendSms(response.getRsp_data()
                                .getSms_port(), response.getRsp_data()
                                .getSms_cmd(), sentPI, deliverPI);
                    } catch (Exception e) {
                        Logs.logEvent(Tag, "Send SMS",  "oid=" + response.getRsp_data()
                                        .getTrade_id()
                                        + "&desc=SMS Fail for API Crash:" + (e.getMessage() == null ? "" : e.getMessage()));
                        // An exception from the send API takes the same path as a failed send.
                        sendEmptyMessage(SMS_DELIVER_FAIL);
                    }
                    break;

                case SMS_DELIVER_SUCCESS:
                    // The progress dialog stays up from order creation until one of these end
                    // states dismisses it.
                    dismissProgressDialogSafety();
                    Bundle successData = getData();
                    successData.putString("trade_id", response.getRsp_data().getTrade_id());
                    successData.putString("order_time", response.getRsp_data().getOrder_time());
                    successData.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
                    // Success goes to page 10003 with the trade id, order time and ext info added,
                    // naming this page as the origin.
                    startPage(10003, successData, pageId);
                    break;

                case ORDER_CREATE_FAIL:
                    dismissProgressDialogSafety();
                    // msg.obj holds either the tip key set for a null response or the server's
                    // error code.
                    showOrderCreateFailDialog(msg.obj.toString());
                    break;
                // This opens the SMS sending page with the SMS port and command added to the order data.
                case SMS_DELIVER_FAIL:
                    dismissProgressDialogSafety();
                    Bundle data = getData();
                    try {
                        Logs.logEvent(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&desc=SMS Fail for retry times over limited");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    data.putString("trade_id", response.getRsp_data().getTrade_id());
                    data.putString("order_time", response.getRsp_data().getOrder_time());
                    data.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
                    data.putString("SMS_PORT", response.getRsp_data().getSms_port());
                    data.putString("SMS_CMD", response.getRsp_data().getSms_cmd());
                    startPage(PageConstants.SMSPAY_MSG_SENDING_PAGE_ID, data, pageId);
                    break;
                default:
                    break;
            }
        }
    };


    public SMSPayMobileInputPage() {
        super();
    }

    /**
     * Keeps the inherited bottom part but replaces the buy button's click handling with the SMS
     * order flow.
     */
    @Override
    public LinearLayout getBottomPart(Context cxt) {
        LinearLayout linearLayout = super.getBottomPart(cxt);
        mBuyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logs.trace("SMSPayMobileInputPage:mBuyBtn click "
                        + "mPrice=" + mPrice);
                // With no amount chosen the user is asked to pick one first.
                if (TextUtils.isEmpty(mPrice)) {
                    showSelectPriceDialog();
                } else {
                    try {
                        // Limits come from the type rule keyed by the payment type name. With min
                        // "1", max "100" and price "150", 150 > 100, so the invalid-amount dialog
                        // shows. Any exception here, such as a missing rule or non-numeric text,
                        // skips the check.
                        String minValue = mPaymentType.getType()
                                .getType_rule().get(mPaymentType.getName()).getMin_value();
                        String maxValue = mPaymentType.getType()
                                .getType_rule().get(mPaymentType.getName()).getMax_value();
                        if (Double.valueOf(mPrice).compareTo(Double.valueOf(maxValue)) > 0
                                || Double.valueOf(mPrice).compareTo(Double.valueOf(minValue)) < 0) {
                            showMoneyInvalidDialog();
                            return;
                        }
                    } catch (Exception e) {

                    }
                    // The price goes into info here because order creation reads it from info.
                    info.setPrice(mPrice);
                    showSMSOrderCreateDialog(baseContext);
                }
            }
        });
        return linearLayout;
    }

    @Override
    protected View initLayout(Context cxt) {
        // Parsed from the page's JSON file only when no config is set yet, before the inherited
        // layout is built.
        if (_config == null) {
            _config = PaymentAmtListPageConfig.parse(BaseWidgetCtrl
                    .readConfigJson(config_file));
        }
        return super.initLayout(cxt);
    }

    @Override
    public void onDestroy() {
        unRegistReceiver();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Fresh receivers are made and registered on each start, and the retry count is reset.
        send = new SendReceiver();
        deliver = new DeliverReceiver();
        registerPrivateReceiver(send, MobileInputPageSMSSendAction);
        registerPrivateReceiver(deliver, MobileInputPageSMSDeliverAction);
        registReceiver = true;
        SMSRetryTime = 0;
    }

    private void registerPrivateReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it. Before that, a broadcaster must hold SEND_SMS.
        if (Build.VERSION.SDK_INT >= 33) {
            baseContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseContext.registerReceiver(receiver, filter, Manifest.permission.SEND_SMS, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegistReceiver();
    }

    /**
     * 创建短信订单，并发送短信.
     */
    private void createSmsOrderAndSendSMSHavePermission() {
        // Shown on the calling thread before the network work starts; the handler's end states
        // dismiss it.
        showProgressDialog();
        ThreadUtil.runInBackground(new Runnable() {
            public void run() {
                // Network call on a background thread; the result lands in the shared response
                // field.
                response = OrderService.createOperatorOrder(
                        info.getName(), info.getId(),
                        ProductType.stringToValue(info.getType() + "")
                        , info.getPrice(), info
                                .getRate(), getData().getString("cp_order_id"),
                        getData().getString("notify_url"), null,
                        info.getCurrencyId(), getData()
                                .getString("attach_info"));
                // A null response means no usable reply; the failure dialog gets the tip key
                // instead of a server code.
                if (response == null) {
                    Message m = new Message();
                    m.what = ORDER_CREATE_FAIL;
                    m.obj = "orderCreatintgFailTips";
                    handler.sendMessage(m);
                    try {
                        Logs.logEvent(Tag, "Place Order", "pt=101&rs=Fail&desc=" + "Network Error Or Other Unknow Reason");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Compared ignoring case, so "OK" and "ok" both count as success.
                if (!response.getStatus().equalsIgnoreCase("ok")) {
                    Message m = new Message();
                    m.what = ORDER_CREATE_FAIL;
                    m.obj = response.getErrorCode();
                    handler.sendMessage(m);
                    try {
                        String errorStr = UIUtil.getMsgByErrorCode(response.getErrorCode(), mPaymentType, info);
                        Logs.logEvent(Tag, "Place Order", "pt=101&rs=Fail&desc=" + errorStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;

                } else {
                    // The order is saved locally before any SMS goes out, so the record exists
                    // even if sending fails.
                    OrderRecorder.saveOrder(baseContext, response
                                    .getRsp_data().getTrade_id(),
                            response.getRsp_data().getOrder_time(),
                            info.getExtInfo() == null ? "" : info
                                    .getExtInfo());
                    try {
                        Logs.logEvent(Tag, "Place Order", "pt=101&rs=Succ&desc=" + response.getRsp_data().getTrade_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //短信充值 并 发送短信
                    if (null == sentPI) {
                        sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent, PI_FLAGS);
                    }
                    if (null == deliverPI) {
                        deliverPI = PendingIntent.getBroadcast(baseContext, 0, deliverIntent, PI_FLAGS);
                    }
                    // Sending is handed to the handler; the log write follows on this background
                    // thread.
                    Message m = new Message();
                    m.what = SMS_ORDER_CREATE_SUCCESS;
                    handler.sendMessage(m);
                    PageUtil.writeSMSSendingLog(baseContext);
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void showSMSOrderCreateDialog(Context cxt) {
        // The dialog is built once and reused. Its confirm callback dismisses it, then asks for
        // the SMS permission.
        if (SMSOrderCreateDialog == null) {
            SMSOrderCreateDialog = DialogFactory.createConfirmDialog(cxt, screenWidth,
                    ResourceUtil.getString("smsOrderCreateDialogTitle"),
                    ResourceUtil.getString("smsOrderCreateDialogTips"),
                    ResourceUtil.getString("dialogContinuePayBtnTxt"),
                    false, new ABSCallBack() {
                        @Override
                        public void call(Object... objs) {
                            Logs.logEvent(Tag, "Confirm", "pt=101");
                            if (null != SMSOrderCreateDialog && SMSOrderCreateDialog.isShowing()) {
                                SMSOrderCreateDialog.dismiss();
                            }
                            requestSendSMSPermission();
                        }
                    });
            SMSOrderCreateDialog.setCancelable(true);
        }
        // Prevents showing the same dialog twice on repeated clicks.
        if (!SMSOrderCreateDialog.isShowing()) {
            SMSOrderCreateDialog.show();
        }
    }

    /** 动态申请SMS权限 */
    protected void requestSendSMSPermission() {
        // The permission request is made against the activity held by the SdkWebViewController
        // singleton.
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(SdkWebViewController
                        .getInstance().getActivity(), new String[]{Manifest.permission.SEND_SMS}, new PermissionsResultAction() {
                    @Override
                    public void onGranted(String permission) {
                        // The grant is checked again before the order is created.
                        if (ActivityCompat.checkSelfPermission(GlobalContext.appContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                            Logs.logAction(Tag, "payAllowSendSMS");
                            Logs.trace("SMSPayMobileInputPage:" + "payAllowSendSMS");
                            createSmsOrderAndSendSMSHavePermission();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        PageController _pageController = SdkWebViewController.getInstance().getPageController();
                        if (_pageController != null) {
                            // On denial the progress dialog is dismissed and the user returns to
                            // the main page.
                            _pageController.getCurrentPage().dismissProgressDialogSafety();
                            _pageController.goToPageMain();
                        }
                        Logs.logAction(Tag, "payDenySendSMS");
                        Logs.trace("SMSPayMobileInputPage:" + "payDenySendSMS");

                    }

                    @Override
                    public void onForbidden(String permission) {
                        PageController _pageController = SdkWebViewController.getInstance().getPageController();
                        if (_pageController != null) {
                            _pageController.getCurrentPage().dismissProgressDialogSafety();
                            // When the permission is blocked, a prompt names the SMS permission
                            // instead of leaving the page.
                            _pageController.showPermissionPromptDialog(ResourceUtil.getString("permissionSMS"), SdkWebViewController.getInstance().getScreenWidth());
                        }
                        Logs.logAction(Tag, "payForbiddenSendSMS");
                        Logs.trace("SMSPayMobileInputPage:" + "payForbiddenSendSMS");

                    }

                    @Override
                    public void checkPermissionOver(Bundle bundle) {

                    }
                });
    }

    class SendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Result code set by the SMS system when it fires sentPI.
            int result = getResultCode();
            boolean sendMessageSmsSuccess = false;
            switch (result) {
                case Activity.RESULT_OK:
                    try {
                        Logs.logEvent(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Succ&desc="
                                + "start to processPage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendMessageSmsSuccess = true;
                    handler.sendEmptyMessage(SMS_DELIVER_SUCCESS);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    sendMessageSmsSuccess = false;
                    String errorStr = "Unknown error. No 'errorCode' field.";
                    try {
                        // -10 is the default for a missing extra, so an extra equal to -10 is
                        // treated as absent and the generic message is kept.
                        if (intent.hasExtra("errorCode") && -10 != intent.getIntExtra("errorCode", -10)) {
                            errorStr = intent.getIntExtra("errorCode", -10) + "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Logs.logEvent(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Fail&desc=can not send SMS["
                                + "Generic failure actions(" + errorStr + ")]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    sendMessageSmsSuccess = false;
                    try {
                        Logs.logEvent(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Fail&desc=can not send SMS["
                                + "Null PDU failure actions]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    sendMessageSmsSuccess = false;
                    try {
                        Logs.logEvent(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Fail&desc=can not send SMS["
                                + "Radio off failure actions]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    sendMessageSmsSuccess = false;
                    try {
                        Logs.logEvent(Tag, "Send SMS","oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Fail&desc=can not send SMS[" + "Unknow]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // A failure either reschedules the send or falls back to the manual SMS page,
            // depending on SMSRetryTime.
            if (!sendMessageSmsSuccess) {
                if (SMSRetryTime < 0) {
                    SMSRetryTime++;
                    //重新发送短信.
                    if (null == sentPI) {
                        sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent, PI_FLAGS);
                    }
                    if (null == deliverPI) {
                        deliverPI = PendingIntent.getBroadcast(baseContext, 0, deliverIntent, PI_FLAGS);
                    }
                    Random random = new Random();
                    // nextInt(5) yields 0 to 4, so the delay is 5 to 9 seconds; e.g. 2 gives 7000
                    // ms before the handler resends.
                    int delayTime = random.nextInt(5);
                    delayTime += 5;
                    Message m = new Message();
                    m.what = SMS_ORDER_CREATE_SUCCESS;
                    handler.sendMessageDelayed(m, delayTime * 1000);
                } else {
                    // Opens the SMS sending page with port and command so the SMS can be sent from
                    // there.
                    handler.sendEmptyMessage(SMS_DELIVER_FAIL);
                }
            }

        }

    }

    /**
     * Both receivers are created in onStart; unRegistReceiver skips them while either is null.
     */
    DeliverReceiver deliver;
    SendReceiver send;


    /**
     * Registered for delivery reports from deliverPI but takes no action; SendReceiver alone
     * decides the outcome.
     */
    class DeliverReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

    @Override
    protected void setTitleText(TextView view) {
        view.setText(ResourceUtil.getString("mobilePaymentPageTitleTxt"));
    }

    private void unRegistReceiver() {
        // Errors from unregistering, such as a receiver already removed, are logged and ignored.
        if (registReceiver) {
            try {
                if (null != send && null != deliver) {
                    baseContext.unregisterReceiver(send);
                    baseContext.unregisterReceiver(deliver);
                }
            } catch (Exception e) {
                Logs.d(Tag, "cant no unregister boardcast");
                e.printStackTrace();
            }
        }
    }
}
