package com.brivovia.payment.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.ui.style.ColorConstants;
import com.brivovia.payment.lib.ui.style.DrawableUtil;
import com.brivovia.payment.lib.ui.style.ThemeColors;
import com.brivovia.payment.lib.util.CountryCodeUtil;
import com.brivovia.payment.lib.util.ScreenUtil;

/**
 * The SDK's dialogs, built in code: a title, a message, optional extra content and one or two
 * buttons on a rounded card.
 */
public class DialogFactory {
	private static final int OK_BUTTON_COLOR = ThemeColors.titleBackground;
	private static final int CANCEL_BUTTON_COLOR = 0xFFDDDDDD;

	/**
	 * Lists the supported countries with the first one checked. OK calls back with the checked
	 * country's code as objs[0]. The dialog can't be cancelled: the user must choose.
	 */
	public static Dialog createCountrySelectDialog(Activity activity, int screenWidth, String title,
			String tips, String okText, final ABSCallBack callback) {
		final RadioGroup group = new RadioGroup(activity);
		group.setOrientation(RadioGroup.VERTICAL);
		for (int i = 0; i < CountryCodeUtil.CODES.length; i++) {
			RadioButton button = new RadioButton(activity);
			button.setId(View.generateViewId());
			button.setText(CountryCodeUtil.NAMES[i]);
			button.setTag(CountryCodeUtil.CODES[i]);
			button.setTextColor(ColorConstants.TEXT_COLOR_TITLE);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			group.addView(button, new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
			if (i == 0) group.check(button.getId());
		}
		Dialog dialog = build(activity, screenWidth, title, tips, group, okText, new ABSCallBack() {
			@Override
			public void call(Object... objs) {
				View checked = group.findViewById(group.getCheckedRadioButtonId());
				callback.call(checked == null ? null : checked.getTag());
			}
		}, null, null);
		dialog.setCancelable(false);
		return dialog;
	}

	/** Two buttons, each calling its own callback; the callbacks dismiss the dialog themselves. */
	public static Dialog createConfirmDialog(Context ctx, int screenWidth, String title, String msg,
			String okText, String cancelText, ABSCallBack onOk, ABSCallBack onCancel) {
		return build(ctx, screenWidth, title, msg, null, okText, onOk, cancelText, onCancel);
	}

	/**
	 * An OK button calling onOk and, when showCancel is true, a cancel button that only dismisses
	 * the dialog.
	 */
	public static Dialog createConfirmDialog(Context ctx, int screenWidth, String title, String msg,
			String okText, boolean showCancel, ABSCallBack onOk) {
		String cancelText = showCancel ? ResourceUtil.getString("dialogCancelBtnTxt") : null;
		return build(ctx, screenWidth, title, msg, null, okText, onOk, cancelText, null);
	}

	/**
	 * Builds the card: title, message, the optional body, then the buttons. No cancel button when
	 * cancelText is null; a cancel button without a callback dismisses the dialog.
	 */
	private static Dialog build(Context ctx, int screenWidth, String title, String msg, View body,
			String okText, final ABSCallBack onOk, String cancelText, final ABSCallBack onCancel) {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		int padding = ScreenUtil.scale(30, screenWidth);
		int gap = ScreenUtil.scale(20, screenWidth);

		LinearLayout content = new LinearLayout(ctx);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.setBackgroundDrawable(DrawableUtil.roundedRect(ThemeColors.contentBackground,
				ScreenUtil.scale(16, screenWidth)));

		TextView titleView = new TextView(ctx);
		titleView.setText(title);
		titleView.setTextColor(ColorConstants.TEXT_COLOR_TITLE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		content.addView(titleView, rowParams(0));

		TextView msgView = new TextView(ctx);
		msgView.setText(msg);
		msgView.setTextColor(ColorConstants.TEXT_COLOR_CONTENT);
		msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		content.addView(msgView, rowParams(gap));

		if (body != null) content.addView(body, rowParams(gap));

		LinearLayout buttons = new LinearLayout(ctx);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		if (cancelText != null) {
			buttons.addView(button(ctx, screenWidth, cancelText, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onCancel != null) onCancel.call();
					else dialog.dismiss();
				}
			}), buttonParams(0, screenWidth));
		}
		buttons.addView(button(ctx, screenWidth, okText, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOk.call();
			}
		}), buttonParams(cancelText != null ? gap : 0, screenWidth));
		content.addView(buttons, rowParams(padding));

		dialog.setContentView(content, new ViewGroup.LayoutParams(
				ScreenUtil.scale(600, screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/** The OK button is filled with the accent colour and white text; cancel is grey. */
	private static Button button(Context ctx, int screenWidth, String text, boolean ok,
			View.OnClickListener listener) {
		Button button = new Button(ctx);
		button.setText(text);
		button.setAllCaps(false);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(ok ? Color.WHITE : ColorConstants.TEXT_COLOR_TITLE);
		button.setBackgroundDrawable(DrawableUtil.roundedRect(ok ? OK_BUTTON_COLOR : CANCEL_BUTTON_COLOR,
				ScreenUtil.scale(8, screenWidth)));
		button.setOnClickListener(listener);
		return button;
	}

	private static LinearLayout.LayoutParams rowParams(int topMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		return params;
	}

	private static LinearLayout.LayoutParams buttonParams(int startMargin, int screenWidth) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				ScreenUtil.scale(80, screenWidth), 1f);
		params.setMarginStart(startMargin);
		return params;
	}
}
