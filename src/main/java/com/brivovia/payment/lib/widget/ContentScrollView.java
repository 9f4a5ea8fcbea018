package com.brivovia.payment.lib.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scroll view that holds the pay page's content and footer.
 */
public class ContentScrollView extends ScrollView {
	public ContentScrollView(Context context) {
		super(context);
		setFillViewport(true);
	}
}
