package com.brivovia.payment.example;

import android.app.Activity;

import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.face.listener.PayListener;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A short host app for the SDK, run under Robolectric: it starts the pay server's stand-in, sets
 * the pay listener, starts SdkWebViewActivity with the Intent that an app sends, grants the phone
 * permission as a user would, and prints the texts that the screen then shows.
 * Run: mvn -q -Pexample test -Dexample.args="WORK_TYPE [PRODUCT_ID]"
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	@Test
	public void run() throws Exception {
		String[] args = System.getProperty("example.args", "1").trim().split("\\s+");
		int workType = Integer.parseInt(args[0]);
		StubServer.start();
		final boolean[] reported = {false};
		UCCallbackListenersSets.setPayListener(new PayListener() {
			public void onErrorResponse(SDKError error) {
				System.out.println("Pay listener: " + error.getMessage() + " (" + error.getCode() + ")");
				reported[0] = true;
			}
		});
		Activity activity = Screen.start(workType, args.length > 1 ? args[1] : null);
		if (workType == 1) {
			Screen.answerPhonePermission(activity, true);
			Screen.idleUntil(() -> activity.findViewById(100002) != null || reported[0]);
			Screen.idleUntil(() -> reported[0] || ((android.view.ViewGroup) activity.findViewById(100002)).getChildCount() > 0);
		}
		System.out.println("Screen: " + String.join(" | ", Screen.texts(activity.getWindow().getDecorView())));
		System.out.println("Dialog: " + String.join(" | ", Screen.dialogTexts()));
	}
}
