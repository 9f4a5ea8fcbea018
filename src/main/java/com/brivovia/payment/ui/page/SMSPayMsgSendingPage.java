/*
 * Shows the SMS port and command from the page data under a header configured from
 * SMSPayMsgSendingPage.json. It adds a button that opens a messaging app addressed to the port,
 * with the command as the message body. Everything is built in initLayout: SMS_PORT and SMS_CMD
 * are read once there and captured by the click listener.
 */
package com.brivovia.payment.ui.page;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig.HeaderWithOutPriceConfig;

/**
 * Shown when the SDK could not send the order's SMS itself: the port and the command for the user
 * to send, and a button that hands them to the messaging app.
 */
public class SMSPayMsgSendingPage extends BasePage {
	private static final String Tag = "SMSPayMsgSendingPage";

	public SMSPayMsgSendingPage() {
		BASE_TAG = Tag;
		pageId = PageConstants.SMSPAY_MSG_SENDING_PAGE_ID;
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		// Declared final so that the anonymous click listener below can capture both values.
		final String port = getData().getString("SMS_PORT");
		final String cmd = getData().getString("SMS_CMD");
		HeaderWithOutPriceConfig header = HeaderWithOutPriceConfig.parse(PageViews.configPart("SMSPayMsgSendingPage.json", "header"));
		LinearLayout root = PageViews.root(context);
		root.addView(PageSectionComponent.createHeaderWithOutPrice(context, header,
				ResourceUtil.getString("smsSendingTitle"), screenWidth));
		root.addView(PageViews.line(context, ResourceUtil.getString("smsPortLabel") + ": " + port, screenWidth));
		root.addView(PageViews.line(context, ResourceUtil.getString("smsCmdLabel") + ": " + cmd, screenWidth));
		root.addView(PageViews.button(context, ResourceUtil.getString("smsSendBtnTxt"), screenWidth,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_SENDTO with an smsto: URI lets only messaging apps handle the
						// intent, and the sms_body extra fills in the message text for the user to
						// send.
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + port));
						intent.putExtra("sms_body", cmd);
						// When no app handles the intent, the click only logs a warning and the
						// page stays as it is.
						try {
							baseContext.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Logs.w(Tag, "No messaging app: " + e.getMessage());
						}
					}
				}));
		return root;
	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(ResourceUtil.getString("smsSendingPageTitleTxt"));
	}
}
