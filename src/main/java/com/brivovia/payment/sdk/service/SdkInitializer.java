package com.brivovia.payment.sdk.service;

import com.brivovia.payment.lib.global.GlobalContext;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.util.ThreadUtil;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.init.state.SdkInitState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The SDK's init: sends the country and the device to the pay server and keeps its answer
 * (products and pay types) in {@link SdkInitState#initResult}.
 */
public class SdkInitializer {
	private static final String TAG = "SdkInitializer";
	private static final int INIT_ERROR = 4098;

	/** Runs init on this thread; a failed request or a status other than "ok" throws SDKError. */
	public static void initialize() throws SDKError {
		JSONObject answer;
		try {
			JSONObject body = new JSONObject();
			String country = IShareVarsOperater.getCountryCode();
			if (country != null) body.put("country", country);
			body.put("device", new JSONObject(GlobalContext.deviceInfo));
			body.put("sdk_version", GlobalContext.sdkVersion);
			answer = PayServerClient.post("/init", body);
		} catch (IOException e) {
			throw new SDKError("Init request failed: " + e.getMessage(), INIT_ERROR);
		} catch (JSONException e) {
			throw new SDKError("Init request failed: " + e.getMessage(), INIT_ERROR);
		}
		if (!"ok".equalsIgnoreCase(answer.optString("status"))) {
			int code;
			try {
				code = Integer.parseInt(answer.optString("error_code"));
			} catch (NumberFormatException e) {
				code = INIT_ERROR;
			}
			throw new SDKError(answer.optString("message", "init refused"), code);
		}
		SdkInitState.initResult = AuthResponse.fromJson(answer);
	}

	/** Runs init off the UI thread; a failure is logged. */
	public static void init() {
		ThreadUtil.runInBackground(new Runnable() {
			public void run() {
				try {
					initialize();
				} catch (SDKError e) {
					Logs.e(TAG, e.getMessage(), e.getCode());
				}
			}
		});
	}
}
