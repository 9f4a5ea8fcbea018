/*
 * Checks that the page configs shipped as JSON are read into config objects and reach real views.
 * One test starts the pay page against StubServer and walks its view tree. The others parse each
 * page's JSON section, turn config strings into Android values and apply a config to a lone
 * TextView. The last parses the default headers under a left-to-right and a right-to-left locale.
 */
package com.brivovia.payment.ui.config;

import static android.widget.RelativeLayout.*;
import static com.brivovia.payment.ui.config.StringToIntGenerator.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.core.webview.SdkWebViewController;
import com.brivovia.payment.lib.util.ScreenUtil;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;
import com.brivovia.payment.ui.config.cmpconf.*;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Pages laid out from the JSON configs in the jar. */
@RunWith(RobolectricTestRunner.class)
public class PageConfigTest {
	/**
	 * These equal Android's LayoutParams WRAP_CONTENT and MATCH_PARENT, the widths the assertions
	 * compare against.
	 */
	private static final int WRAP = -2, MATCH = -1;

	private static JSONObject part(String file, String key) {
		// Reads one named section of a config file, e.g. the "header" object of PayMainPage.json.
		return BaseWidgetCtrl.readConfigJson(file).optJSONObject(key);
	}

	private static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/**
	 * Calls the config type's static parse(JSONObject) by reflection so one loop can cover four
	 * header config types, then reads the width of the parsed headerRoot.
	 */
	private static int rootWidth(Class<?> type, JSONObject header) throws Exception {
		Object c = type.getMethod("parse", JSONObject.class).invoke(null, header);
		return ((LinearLayoutConfig) type.getField("headerRoot").get(c)).params.width;
	}

	/** The main page's header and pay type menu take PayMainPage.json's settings. */
	@Test
	public void payMainPageTakesItsConfig() throws Exception {
		// Process-wide SDK state is cleared and the stub server started before launching, so the
		// page is built as in a fresh app.
		Screen.reset();
		StubServer.start();
		Activity a = Screen.startPayPage("gems_100");
		int w = SdkWebViewController.getInstance().getScreenWidth();
		// The content area's first child is the page; the first child of its first child is the
		// header box, whose frame holds the left block and then the price.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(100002)).getChildAt(0);
		LinearLayout box = (LinearLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		assertEquals(LinearLayout.VERTICAL, box.getOrientation());
		assertEquals(0xFFF6F6F6, color(box));
		assertEquals(ScreenUtil.scale(16, w), box.getPaddingTop());
		ViewGroup frame = (ViewGroup) box.getChildAt(0);
		LinearLayout left = (LinearLayout) frame.getChildAt(0);
		LayoutParams lp = (LayoutParams) left.getLayoutParams();
		// RelativeLayout.TRUE is -1, so ANDing the two rules gives TRUE only when both are set; if
		// either is missing the result is 0.
		assertEquals(TRUE, lp.getRule(ALIGN_PARENT_LEFT) & lp.getRule(CENTER_VERTICAL));
		assertEquals(ScreenUtil.scale(35, w), lp.leftMargin);
		assertEquals(Gravity.START | Gravity.TOP, left.getGravity());
		TextView price = (TextView) frame.getChildAt(1);
		assertEquals(0xFFE8542B, price.getCurrentTextColor());
		assertEquals(TRUE, ((LayoutParams) price.getLayoutParams()).getRule(ALIGN_PARENT_RIGHT));
		View item = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		// Scaled sizes are compared through ScreenUtil.scale with the actual screen width, so the
		// check holds whatever width the test screen has.
		assertEquals(ScreenUtil.scale(96, w), item.getLayoutParams().height);
	}

	/** Every page's config parses; a header missing a key takes its whole default instead. */
	@Test
	public void configsParseAndHeadersFallBack() throws Exception {
		String[] files = {"PayMainPage.json", "PagePayResult.json", "PaymentProcessPage.json", "SMSPayMsgSendingPage.json"};
		Class<?>[] types = {HeaderWithPriceConfig.class, HeaderWithIconConfig.class, ProcessingHeaderConfig.class,
				HeaderWithOutPriceConfig.class};
		for (int i = 0; i < 4; i++) {
			JSONObject header = part(files[i], "header");
			// The file's own header sets the root width to match_parent; once textTitle is removed
			// the parser drops the whole file header and uses the type's default, whose root is
			// wrap_content.
			assertEquals(MATCH, rootWidth(types[i], header));
			header.remove("textTitle");
			assertEquals(WRAP, rootWidth(types[i], header));
		}
		// This config is parsed from a whole file rather than a section, and its header is read
		// from inside it.
		assertEquals(MATCH, PaymentAmtListPageConfig.parse(BaseWidgetCtrl.readConfigJson("SMSPayMobileInputPage.json"))
				.header.headerRoot.params.width);
		assertEquals(1, ProductListViewItemConfig.parse(part("ProductListPage.json", "item")).productName.params.weight);
		assertEquals(24, PayTypeMenuConfig.parse(part("PayMainPage.json", "menu")).hotImg.params.width);
	}

	/** Config strings become sizes, orientations, gravities, colours and rules, which views take scaled. */
	@Test
	public void configValuesReachViews() throws Exception {
		// Named sizes map to the LayoutParams constants, an empty string falls back to
		// wrap_content and a plain number is kept as is.
		assertArrayEquals(new int[] {MATCH, MATCH, WRAP, WRAP, 88}, new int[] {genWidthAndHeight("match_parent"),
				genWidthAndHeight("fill_parent"), genWidthAndHeight("wrap_content"), genWidthAndHeight(""), genWidthAndHeight("88")});
		assertEquals(LinearLayout.VERTICAL, genOrientation("vertical"));
		assertEquals(LinearLayout.HORIZONTAL, genOrientation("horizontal"));
		assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, genGravity("center_vertical|right"));
		// An eight-digit colour keeps its own alpha; six-digit colours come out opaque, e.g.
		// #112233 becomes 0xFF112233 below.
		assertEquals(0x80112233, genColor("#80112233"));
		assertArrayEquals(new int[] {ALIGN_PARENT_END, CENTER_VERTICAL}, genRelativeRule("align_parent_end|center_vertical"));
		TextViewConfig c = TextViewConfig.parse(new JSONObject("{'params.height':40,'params.marginLeft':5,'paddingTop':7,"
				+ "'gravity':'center','textColor':'#112233','background':'#445566','visibile':false}"));
		TextView v = new TextView(RuntimeEnvironment.getApplication());
		// At a screen width of 1440 every size is doubled: height 40 becomes 80, marginLeft 5
		// becomes 10 and paddingTop 7 becomes 14, while the unset width stays wrap_content.
		BaseWidgetCtrl.applyText(v, c, 1440);
		LinearLayout.LayoutParams lp = BaseWidgetCtrl.linearParams(c.params, 1440);
		assertEquals(WRAP, lp.width);
		assertEquals(80, lp.height);
		assertEquals(10, lp.leftMargin);
		assertEquals(14, v.getPaddingTop());
		assertEquals(Gravity.CENTER, v.getGravity());
		assertEquals(0xFF112233, v.getCurrentTextColor());
		assertEquals(0xFF445566, color(v));
		// The key 'visibile' set to false hides the view as GONE, not INVISIBLE.
		assertEquals(View.GONE, v.getVisibility());
	}

	/** The headers' default configs mirror their sides in right-to-left layouts. */
	@Test
	public void defaultHeadersMirrorInRtl() {
		// The parsers follow the default locale, so it is switched on each pass and restored in
		// finally, keeping later tests from running under Arabic.
		Locale saved = Locale.getDefault();
		try {
			for (boolean rtl : new boolean[] {false, true}) {
				Locale.setDefault(new Locale(rtl ? "ar" : "en"));
				HeaderWithPriceConfig p = HeaderWithPriceConfig.parse(null);
				// Under Arabic the default left block aligns to the parent's right and takes a
				// right margin of 35; under English it aligns left with no right margin.
				assertArrayEquals(new int[] {rtl ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT}, p.leftContent.rule);
				assertEquals(rtl ? 35 : 0, p.leftContent.params.marginRight);
				assertEquals(rtl ? Gravity.RIGHT : Gravity.LEFT, p.textTitle.gravity);
				assertEquals(Gravity.CENTER_VERTICAL | (rtl ? Gravity.LEFT : Gravity.RIGHT), p.pricetxt.gravity);
				assertEquals(rtl ? 2 : 0, p.pricetxt.paddingLeft);
				assertEquals(rtl ? 10 : 0, HeaderWithIconConfig.parse(null).textTitle.params.marginRight);
				assertEquals(rtl ? 0 : 10, ProcessingHeaderConfig.parse(null).textTitle.params.marginLeft);
			}
		} finally {
			Locale.setDefault(saved);
		}
	}
}
