/*
 * Runs the country choice twice, for Thailand and then Indonesia. Each pass checks the dialog's
 * texts and what a choice stores in the "Init" preferences and the shared vars. It then checks
 * that the activity closes and that the SDK init then runs for that country.
 */
package com.brivovia.payment.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.util.CountryCodeUtil;
import com.brivovia.payment.sdk.init.state.SdkInitState;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Choosing the country (activity_work_type 0). */
@RunWith(RobolectricTestRunner.class)
public class CountryChoiceTest {

	@Before
	public void setUp() throws Exception {
		Screen.reset();
		StubServer.start();
	}

	@Test
	public void choosingACountryStoresItInitsForItAndCloses() throws Exception {
		String firstProducts = null;
		for (String[] country : new String[][] {{"Thailand", "TH"}, {"Indonesia", "ID"}}) {
			// Cleared on each pass so the wait below sees this country's init answer, not the
			// previous pass's.
			SdkInitState.initResult = null;
			// Work type 0 opens the country dialog; no product is passed.
			Activity activity = Screen.start(0, null);
			List<String> texts = Screen.dialogTexts();
			assertTrue(texts.containsAll(Arrays.asList(ResourceUtil.getString("selectCountryDialogTitle"),
					ResourceUtil.getString("selectCountryDialogTips"), ResourceUtil.getString("selectCountryDialogOkTxt"))));
			assertTrue(texts.containsAll(Arrays.asList(CountryCodeUtil.NAMES)));

			Screen.clickInDialog(country[0]);
			Screen.clickInDialog(ResourceUtil.getString("selectCountryDialogOkTxt"));

			SharedPreferences sp = activity.getSharedPreferences("Init", Context.MODE_PRIVATE);
			assertTrue(sp.getBoolean("hadSetCountryCode", false));
			assertEquals(country[1], sp.getString("countryCode", null));
			assertEquals(country[1], IShareVarsOperater.getCountryCode());
			// The activity is already finishing before init answers, so the result is awaited on
			// the main looper afterwards.
			assertTrue(activity.isFinishing());
			Screen.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return SdkInitState.initResult != null;
				}
			});
			assertEquals(country[1], SdkInitState.initResult.getData().getCountry());
			String products = String.valueOf(SdkInitState.initResult.getData().getProducts().get(0).getId());
			// The first pass has nothing to compare; the second checks that the two countries got
			// different first products from the stub server.
			if (firstProducts != null) assertNotEquals(firstProducts, products);
			firstProducts = products;
		}
	}
}
