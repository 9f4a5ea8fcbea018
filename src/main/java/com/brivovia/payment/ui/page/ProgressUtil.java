/*
 * Builds and shows a progress dialog whose content is a row holding an icon and a message, with an
 * optional seconds countdown appended to the message. show() creates and shows a ProgressDialog,
 * then installs the row from getCustomDialog as its content. getCustomDialog stores the new
 * TextView in textTitle, so it must run before startCountDown, which reads that field. The
 * countdown then reposts itself once a second on the TextView until it reaches zero. Any failure
 * while showing makes show() return null.
 */
package com.brivovia.payment.ui.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.ui.style.DrawableUtil;
import com.brivovia.payment.lib.ui.style.LayoutDirectionUtil;
import com.brivovia.payment.lib.util.ScreenUtil;

/** 异步加载进度框 */
public class ProgressUtil {
    /**
     * Starting number of seconds; it is also part of the suffix text that the countdown searches
     * for.
     */
    public static final int   COUNT_TIMES = 15;
    public static final String COUNT_LEFT = "(";
    public static final String COUNT_RIGHT = "s)";
    /**
     * Overwritten on every getCustomDialog call, so one instance only tracks the text of the
     * dialog it built last.
     */
    private TextView textTitle = null;

    /**
     * 获取进度对话框.
     *
     * @param context context
     * @param msg msg
     * @param screenWidth int
     * */
    private View getCustomDialog(Context context, String msg,
			int screenWidth, boolean needCountDown) {

		// The box is square with each side half the screen width, e.g. 1080 px wide gives 540 x
		// 540.
		ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams((int) (screenWidth * 0.5),
				(int) (screenWidth * 0.5));

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundDrawable(DrawableUtil.roundedRect(0xFFFFF9EB, 6));
		linearLayout.setLayoutParams(dialogParams);

		int padding = ScreenUtil.scale(40, screenWidth);

		linearLayout.setPadding(padding, padding, padding, padding);
		int iconSize = ScreenUtil.scale(53, screenWidth);
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(iconSize, iconSize);
		ImageView img = new ImageView(context);
		// Half the outer padding is used as the gap between icon and text.
		lp_img.rightMargin = padding / 2;
		img.setLayoutParams(lp_img);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        img.setImageDrawable(PageSectionComponent.getDrawable(context, "uc.9game.process.png"));
		DrawableUtil.adjustImageView(img);

		LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textTitle = new TextView(context);
		if (needCountDown)
		{
			// For example "Loading" becomes "Loading(15s)"; startCountDown later replaces the
			// exact "(15s)" piece.
			textTitle.setText(msg + COUNT_LEFT + COUNT_TIMES + COUNT_RIGHT);
		}
		else
		{
			textTitle.setText(msg);
		}

        textTitle.setTextSize(16.0F);
		textTitle.setLayoutParams(lp_txt);

		// In right-to-left layouts the children are added in reverse so the icon stays on the
		// reading-start side.
		if (!LayoutDirectionUtil.isRtl()) {
			linearLayout.addView(img);
			linearLayout.addView(textTitle);
		} else {
			linearLayout.addView(textTitle);
			linearLayout.addView(img);
		}

		return linearLayout;
	}

	//倒计时实现
	private void startCountDown( final TextView view, final int timeout)
	{
		if (view != null)
		{
			try
			{
				// Each tick is posted 1000 ms later and schedules the next one, so the message
				// queue drives the loop rather than the stack.
				view.postDelayed(new Runnable()
				{
					public void run()
					{
						if (timeout > 0)
						{
							int next = timeout - 1;
							String curText = view.getText().toString();
							// Swaps the current suffix for the next one, e.g. "(15s)" becomes
							// "(14s)".
							view.setText(curText.replace(COUNT_LEFT + timeout + COUNT_RIGHT, COUNT_LEFT + next + COUNT_RIGHT));
							startCountDown(view, next);
						}
						else
						{
							String curText = view.getText().toString();
							// At zero the text ends with "(0s)", which is 4 characters, so cutting
							// 4 leaves only the message.
							view.setText(curText.substring(0,curText.length()-4));
						}
					}
				}, 1000);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
	}

    /**
     * 异步等待进度框.
     *
     * @param cxt Context
     * @param msg String
     * @param screenWidth int
     * @param needCountDown boolean
     * @return ProgressDialog
     * */
    public ProgressDialog show(Context cxt, String msg,
    		final int screenWidth, final boolean needCountDown) {
    	ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(cxt);
            // Content is set after show() because ProgressDialog builds its own layout when first
            // shown, which would replace a content view set earlier.
            dialog.show();
            dialog.setContentView(getCustomDialog(cxt, msg, screenWidth, needCountDown));
            if (needCountDown)
            {
            	// textTitle was set by the getCustomDialog call just above.
            	startCountDown(textTitle,COUNT_TIMES);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null on any failure and must check for it.
            dialog = null;
        }
        return dialog;
    }
}
