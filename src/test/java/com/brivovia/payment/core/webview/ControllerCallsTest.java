/*
 * Checks the process-wide SdkWebViewController against activities run by Robolectric. It covers
 * reference counting, the close callback, and passing the activity, its results, configuration
 * changes and keys on to the app. It also checks that global state is restored when the activity
 * is recreated, and that the progress dialog counts down. Each test first clears static state with
 * Screen.reset() and makes sure StubServer is running, because the controller and GlobalContext
 * keep their state across tests.
 */
package com.brivovia.payment.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.global.UniversalCallback;
import com.brivovia.payment.testutil.Screen;
import com.brivovia.payment.testutil.StubServer;
import com.brivovia.payment.ui.page.ProgressUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The controller's calls for the app, and the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class ControllerCallsTest {
	/**
	 * One instance for the whole process, so whatever a test leaves set on it is seen by the next
	 * test.
	 */
	private final SdkWebViewController controller = SdkWebViewController.getInstance();

	@Before
	public void setUp() throws Exception {
		Screen.reset();
		StubServer.start();
	}

	@Test
	public void lastReleasedReferenceClosesTheActivity() {
		Activity activity = Screen.start(0, null);
		// Two acquires need two releases: the first release leaves the activity open, and only the
		// release that brings the count back down closes it.
		controller.acquireRef();
		controller.acquireRef();
		controller.releaseRef();
		assertFalse(activity.isFinishing());
		controller.releaseRef();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeCallbackDefersTheFirstFinishOnly() {
		Activity activity = Screen.start(0, null);
		final List<Integer> calls = new ArrayList<Integer>();
		// The first finish only calls this callback, with what -2, and the activity stays open.
		// The second finish closes the activity.
		controller.setCloseCallback(new UniversalCallback<Object>() {
			public Object callback(int what, Object extra) {
				calls.add(what);
				return null;
			}
		});
		controller.finish();
		assertEquals(1, calls.size());
		assertEquals(-2, (int) calls.get(0));
		assertFalse(activity.isFinishing());
		controller.finish();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appCallsReachTheActivityAndItsPage() throws Exception {
		final Activity activity = Screen.startPayPage(null);
		final List<Object> seen = new ArrayList<Object>();
		// runWithActivity hands the current activity to the callback, so seen.get(0) must be the
		// very activity that was started.
		controller.runWithActivity(new UniversalCallback<Activity>() {
			public Object callback(int what, Activity extra) {
				return seen.add(extra);
			}
		});
		assertSame(activity, seen.get(0));
		assertSame(activity, controller.getActivity());
		assertTrue(controller.isActivityAlive());
		controller.setCallbackListener(new CallbackListener<Boolean, Bundle>() {
			public Boolean handleCallback(int what, Bundle args) {
				return seen.add(what);
			}
		});
		((SdkWebViewActivity) activity).onActivityResult(1, Activity.RESULT_OK, new Intent());
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		controller.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Of the activity result, the configuration change and the back key, exactly one reached
		// the listener, with what 12. After the back key the controller reports the activity as no
		// longer alive.
		assertEquals(12, seen.get(1));
		assertEquals(2, seen.size());
		assertFalse(controller.isActivityAlive());
		// Clears the listener so that the singleton does not pass it on to later tests.
		controller.setCallbackListener(null);
	}

	@Test
	public void recreatedActivityRestoresGlobalStateAndCloses() {
		GlobalContext.readPhoneStatePermission = "0";
		Bundle saved = new Bundle();
		// saveState writes the global value into the Bundle. It is then cleared, so the assertion
		// below can only pass if create(saved) brings it back.
		GlobalContext.saveState(saved);
		GlobalContext.readPhoneStatePermission = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkWebViewActivity.class).putExtra("activity_work_type", 1);
		Activity activity = Robolectric.buildActivity(SdkWebViewActivity.class, intent).create(saved).get();
		assertEquals("0", GlobalContext.readPhoneStatePermission);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void progressDialogCountsDownEachSecond() {
		Activity activity = Screen.start(0, null);
		new ProgressUtil().show(activity, "msg", 720, true);
		TextView text = (TextView) Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "msg(15s)");
		// The dialog text first reads "msg(15s)". After one second it reads "msg(14s)", and 16
		// seconds later the countdown has ended and only "msg" is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("msg(14s)", text.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("msg", text.getText().toString());
	}
}
